/*
 * Supplies ViewContentTaskHandler objects built on the group member sync, the task updater and the
 * deep link handler. The factory keeps three providers and resolves them only inside get(), one
 * request per provider per call; newInstance takes ready values for code that already has them.
 */
package com.dranelio.pattern.routing;

import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ViewContentTaskHandler; the argument order mirrors its constructor.
 */
public final class ViewContentTaskHandler_Factory implements Factory<ViewContentTaskHandler> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  /**
   * Holding providers rather than values lets this factory be made before the deep link handler or
   * task updater exists.
   */
  public ViewContentTaskHandler_Factory(Provider<GroupMemberSync> groupMemberSyncProvider, Provider<TaskUpdater> taskUpdaterProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
  }

  @Override
  public ViewContentTaskHandler get() {
    // Every call builds a new handler from freshly requested dependencies.
    return newInstance(groupMemberSyncProvider.get(), taskUpdaterProvider.get(), deepLinkHandlerProvider.get());
  }

  public static ViewContentTaskHandler_Factory create(Provider<GroupMemberSync> groupMemberSyncProvider, Provider<TaskUpdater> taskUpdaterProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    return new ViewContentTaskHandler_Factory(groupMemberSyncProvider, taskUpdaterProvider, deepLinkHandlerProvider);
  }

  public static ViewContentTaskHandler newInstance(GroupMemberSync groupMemberSync, TaskUpdater taskUpdater, DeepLinkHandler deepLinkHandler) {
    return new ViewContentTaskHandler(groupMemberSync, taskUpdater, deepLinkHandler);
  }
}
