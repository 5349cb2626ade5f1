/*
 * Supplies AdHocTaskTemplateStore instances to a Dagger object graph. Four providers are passed in
 * through create or the public constructor and kept in final fields. Each get call asks every
 * provider for its value and passes the four results to newInstance, which runs the store's
 * constructor. Code that already holds the dependencies can call newInstance directly and skip the
 * providers.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdHocTaskTemplateStore_Factory implements Factory<AdHocTaskTemplateStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public AdHocTaskTemplateStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public AdHocTaskTemplateStore get() {
    // Each call builds a new store, querying the providers in the constructor's parameter order.
    // Whether the helper, service, member store or observer objects are shared between stores
    // depends on how those providers are bound, not on this factory.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), logoutObserverProvider.get());
  }

  public static AdHocTaskTemplateStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new AdHocTaskTemplateStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, logoutObserverProvider);
  }

  public static AdHocTaskTemplateStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      LogoutObserver logoutObserver) {
    return new AdHocTaskTemplateStore(databaseHelper, patternService, groupMemberStore, logoutObserver);
  }
}
