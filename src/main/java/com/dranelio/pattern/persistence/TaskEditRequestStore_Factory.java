/*
 * Supplies TaskEditRequestStore instances to a Dagger graph from four providers: the database
 * helper, the network service, the group member store and the logout observer. create wraps the
 * public constructor, which only stores the providers. get reads each provider once per call and
 * forwards the values to newInstance, which runs the store's constructor.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaskEditRequestStore_Factory implements Factory<TaskEditRequestStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public TaskEditRequestStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public TaskEditRequestStore get() {
    // No instance is kept between calls, so each get yields a new store built from the providers'
    // current values.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), logoutObserverProvider.get());
  }

  public static TaskEditRequestStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new TaskEditRequestStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, logoutObserverProvider);
  }

  /**
   * Lets callers build the store from dependencies that are already resolved, with no providers
   * involved.
   */
  public static TaskEditRequestStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      LogoutObserver logoutObserver) {
    return new TaskEditRequestStore(databaseHelper, patternService, groupMemberStore, logoutObserver);
  }
}
