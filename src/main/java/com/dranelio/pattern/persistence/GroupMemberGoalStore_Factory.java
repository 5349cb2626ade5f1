/*
 * Supplies GroupMemberGoalStore instances to a Dagger graph from four providers: the database
 * helper, the network service, the group member store and the logout observer. create or the
 * constructor captures the providers, and they stay untouched until get. get reads each one once
 * and forwards the values to newInstance, which runs the store's constructor.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupMemberGoalStore_Factory implements Factory<GroupMemberGoalStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public GroupMemberGoalStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public GroupMemberGoalStore get() {
    // Nothing is cached: two get calls yield two separate stores, each built from whatever the
    // providers return at that moment.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), logoutObserverProvider.get());
  }

  public static GroupMemberGoalStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new GroupMemberGoalStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, logoutObserverProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies.
   */
  public static GroupMemberGoalStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      LogoutObserver logoutObserver) {
    return new GroupMemberGoalStore(databaseHelper, patternService, groupMemberStore, logoutObserver);
  }
}
