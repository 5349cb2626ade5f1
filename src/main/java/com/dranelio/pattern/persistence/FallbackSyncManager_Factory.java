/*
 * Builds FallbackSyncManager objects for Dagger from six dependencies: a Context, a TaskStore, a
 * UserSync, a GroupMemberSync, a PlanSync and a CoroutineScope. The factory holds one Provider per
 * dependency, and each get() resolves all six in constructor order and hands them to newInstance,
 * which calls the constructor. The manager is the only type here that receives several sync
 * objects at once, so every one of those bindings must be resolvable before it can be built.
 */
package com.dranelio.pattern.persistence;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FallbackSyncManager_Factory implements Factory<FallbackSyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public FallbackSyncManager_Factory(Provider<Context> contextProvider,
      Provider<TaskStore> taskStoreProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FallbackSyncManager get() {
    // A failing provider aborts construction, and the providers after it are not called. Nothing
    // is cached, so each call returns a new manager.
    return newInstance(contextProvider.get(), taskStoreProvider.get(), userSyncProvider.get(), groupMemberSyncProvider.get(), planSyncProvider.get(), scopeProvider.get());
  }

  public static FallbackSyncManager_Factory create(Provider<Context> contextProvider,
      Provider<TaskStore> taskStoreProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FallbackSyncManager_Factory(contextProvider, taskStoreProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, scopeProvider);
  }

  /**
   * The order here, with the scope last, must match the FallbackSyncManager constructor, because
   * get() forwards its values in this order.
   */
  public static FallbackSyncManager newInstance(Context context, TaskStore taskStore,
      UserSync userSync, GroupMemberSync groupMemberSync, PlanSync planSync,
      CoroutineScope scope) {
    return new FallbackSyncManager(context, taskStore, userSync, groupMemberSync, planSync, scope);
  }
}
