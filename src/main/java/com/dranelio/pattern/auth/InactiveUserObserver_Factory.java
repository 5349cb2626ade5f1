/*
 * Produces InactiveUserObserver objects from a single GroupMemberSync provider: get fetches the
 * sync object and passes it to newInstance, which calls the constructor directly.
 */
package com.dranelio.pattern.auth;

import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InactiveUserObserver_Factory implements Factory<InactiveUserObserver> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public InactiveUserObserver_Factory(Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  @Override
  public InactiveUserObserver get() {
    // The provider is consulted on each call, so every call builds a separate observer.
    return newInstance(groupMemberSyncProvider.get());
  }

  public static InactiveUserObserver_Factory create(
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new InactiveUserObserver_Factory(groupMemberSyncProvider);
  }

  public static InactiveUserObserver newInstance(GroupMemberSync groupMemberSync) {
    return new InactiveUserObserver(groupMemberSync);
  }
}
