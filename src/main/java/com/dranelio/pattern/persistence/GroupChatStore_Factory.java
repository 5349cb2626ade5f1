/*
 * Supplies GroupChatStore instances to a Dagger graph. It takes no database helper; its four
 * providers give the network service, the group member store, secure storage and the logout
 * observer. create and the constructor keep the providers, and each get call reads all four and
 * passes them, in that order, to newInstance.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupChatStore_Factory implements Factory<GroupChatStore> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public GroupChatStore_Factory(Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public GroupChatStore get() {
    // Every call produces a new store. The group member store comes from its own provider, so
    // building a chat store also triggers whatever that provider does to produce a
    // GroupMemberStore.
    return newInstance(patternServiceProvider.get(), groupMemberStoreProvider.get(), secureStorageProvider.get(), logoutObserverProvider.get());
  }

  public static GroupChatStore_Factory create(Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new GroupChatStore_Factory(patternServiceProvider, groupMemberStoreProvider, secureStorageProvider, logoutObserverProvider);
  }

  public static GroupChatStore newInstance(PatternService patternService,
      GroupMemberStore groupMemberStore, SecureStorage secureStorage,
      LogoutObserver logoutObserver) {
    return new GroupChatStore(patternService, groupMemberStore, secureStorage, logoutObserver);
  }
}
