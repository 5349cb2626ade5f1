/*
 * Supplies PlanStore instances to a Dagger graph from four providers: the database helper, the
 * network service, the group member store and the logout observer. The providers are held in final
 * fields set once by create or the constructor. get reads them only when a store is requested,
 * then passes the results to newInstance.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlanStore_Factory implements Factory<PlanStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public PlanStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public PlanStore get() {
    // Returns a separate store on each call. Whether the helper, service, member store or observer
    // is shared depends on how their providers are bound.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), logoutObserverProvider.get());
  }

  public static PlanStore_Factory create(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new PlanStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, logoutObserverProvider);
  }

  /**
   * Builds the store straight from resolved values.
   */
  public static PlanStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      LogoutObserver logoutObserver) {
    return new PlanStore(databaseHelper, patternService, groupMemberStore, logoutObserver);
  }
}
