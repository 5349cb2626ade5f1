/*
 * Supplies TaskRouter objects that depend on the group member sync; get() asks the provider for it
 * at call time and newInstance builds the router.
 */
package com.dranelio.pattern.routing;

import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TaskRouter on the given GroupMemberSync.
 */
public final class TaskRouter_Factory implements Factory<TaskRouter> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  /**
   * Only keeps the provider, so the sync is not resolved until get() is called.
   */
  public TaskRouter_Factory(Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  @Override
  public TaskRouter get() {
    return newInstance(groupMemberSyncProvider.get());
  }

  public static TaskRouter_Factory create(Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new TaskRouter_Factory(groupMemberSyncProvider);
  }

  public static TaskRouter newInstance(GroupMemberSync groupMemberSync) {
    return new TaskRouter(groupMemberSync);
  }
}
