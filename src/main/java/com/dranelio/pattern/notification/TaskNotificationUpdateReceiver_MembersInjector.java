/*
 * Sets the TaskNotificationProducer and CoroutineScope fields of TaskNotificationUpdateReceiver
 * through Dagger's members injection. Both Providers are kept from create, and injectMembers
 * resolves them and hands each result to a static setter that writes the field directly.
 */
package com.dranelio.pattern.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TaskNotificationUpdateReceiver_MembersInjector implements MembersInjector<TaskNotificationUpdateReceiver> {
  private final Provider<TaskNotificationProducer> taskNotificationProducerProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public TaskNotificationUpdateReceiver_MembersInjector(
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.taskNotificationProducerProvider = taskNotificationProducerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static MembersInjector<TaskNotificationUpdateReceiver> create(
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new TaskNotificationUpdateReceiver_MembersInjector(taskNotificationProducerProvider, applicationScopeProvider);
  }

  @Override
  public void injectMembers(TaskNotificationUpdateReceiver instance) {
    // The producer is fetched before the scope. The receiver has both only after this method
    // returns, so any work it launches in applicationScope that uses the producer must start after
    // that.
    injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static void injectTaskNotificationProducer(TaskNotificationUpdateReceiver instance,
      TaskNotificationProducer taskNotificationProducer) {
    instance.taskNotificationProducer = taskNotificationProducer;
  }

  /**
   * How long this scope lives depends on the binding behind applicationScopeProvider, not on
   * anything in this injector.
   */
  public static void injectApplicationScope(TaskNotificationUpdateReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
