/*
 * Supplies ChallengeStore instances to a Dagger graph from four providers: the database helper,
 * the network service, the group member store and the logout observer. The providers are stored
 * once, by create or the constructor, and are read only when get runs. No dependency is resolved
 * until a store is actually requested.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChallengeStore_Factory implements Factory<ChallengeStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public ChallengeStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public ChallengeStore get() {
    // Every call resolves all four providers and returns a new store. A caller that needs one
    // shared instance must rely on scoping applied around this factory.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), logoutObserverProvider.get());
  }

  public static ChallengeStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new ChallengeStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, logoutObserverProvider);
  }

  public static ChallengeStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      LogoutObserver logoutObserver) {
    return new ChallengeStore(databaseHelper, patternService, groupMemberStore, logoutObserver);
  }
}
