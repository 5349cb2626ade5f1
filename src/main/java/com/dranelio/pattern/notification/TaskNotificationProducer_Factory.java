/*
 * Builds TaskNotificationProducer objects for Dagger from a UserSync, a TaskStore and a
 * NotificationEvents. The factory keeps a Provider for each dependency, and every get() resolves
 * all three in constructor-argument order and hands them to newInstance, which calls the
 * constructor.
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskNotificationProducer_Factory implements Factory<TaskNotificationProducer> {
  private final Provider<UserSync> userSyncProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<NotificationEvents> notificationEventsProvider;

  public TaskNotificationProducer_Factory(Provider<UserSync> userSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<NotificationEvents> notificationEventsProvider) {
    this.userSyncProvider = userSyncProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.notificationEventsProvider = notificationEventsProvider;
  }

  @Override
  public TaskNotificationProducer get() {
    // A new producer is made on each call with whatever each provider returns at that moment. If a
    // provider throws, the later ones are not asked.
    return newInstance(userSyncProvider.get(), taskStoreProvider.get(), notificationEventsProvider.get());
  }

  public static TaskNotificationProducer_Factory create(Provider<UserSync> userSyncProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<NotificationEvents> notificationEventsProvider) {
    return new TaskNotificationProducer_Factory(userSyncProvider, taskStoreProvider, notificationEventsProvider);
  }

  /**
   * This lets callers build a producer from objects they already hold, bypassing the providers.
   */
  public static TaskNotificationProducer newInstance(UserSync userSync, TaskStore taskStore,
      NotificationEvents notificationEvents) {
    return new TaskNotificationProducer(userSync, taskStore, notificationEvents);
  }
}
