/*
 * Supplies GroupMemberStore instances to a Dagger graph from providers for the database helper,
 * the network service, secure storage and the logout observer. This store is itself a dependency
 * of several other stores here, including the message, plan, challenge and group chat stores.
 * Their factories reach it through a GroupMemberStore provider.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupMemberStore_Factory implements Factory<GroupMemberStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  /**
   * Takes no GroupMemberStore provider of its own, so building this store never requires another
   * group member store.
   */
  public GroupMemberStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public GroupMemberStore get() {
    // Reads the four providers in constructor order and returns a fresh store on every call.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), secureStorageProvider.get(), logoutObserverProvider.get());
  }

  public static GroupMemberStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new GroupMemberStore_Factory(databaseHelperProvider, patternServiceProvider, secureStorageProvider, logoutObserverProvider);
  }

  public static GroupMemberStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, SecureStorage secureStorage,
      LogoutObserver logoutObserver) {
    return new GroupMemberStore(databaseHelper, patternService, secureStorage, logoutObserver);
  }
}
