/*
 * Fills the TaskStore, TaskUpdater and AnalyticsLogger fields of UpdateTaskStatusReceiver for
 * Dagger's members injection. create stores one Provider per dependency, and injectMembers
 * resolves them in that order and passes each result to its static setter, which assigns the
 * matching field. The setters need those fields to be non-private, and the receiver must not use
 * them before injectMembers has run, since until then they hold null.
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateTaskStatusReceiver_MembersInjector implements MembersInjector<UpdateTaskStatusReceiver> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public UpdateTaskStatusReceiver_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<UpdateTaskStatusReceiver> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new UpdateTaskStatusReceiver_MembersInjector(taskStoreProvider, taskUpdaterProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(UpdateTaskStatusReceiver instance) {
    // Each call fetches from the providers again, so two receivers may get the same or different
    // objects depending on how each binding is scoped.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectTaskStore(UpdateTaskStatusReceiver instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(UpdateTaskStatusReceiver instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectAnalyticsLogger(UpdateTaskStatusReceiver instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
