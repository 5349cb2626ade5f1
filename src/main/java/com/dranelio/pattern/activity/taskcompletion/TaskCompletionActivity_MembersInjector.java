/*
 * Sets the four dependency fields of a TaskCompletionActivity from providers captured at
 * construction. injectMembers resolves each provider once per call and hands the value to a public
 * static setter. The injectors of SmsActivationActivity, ScheduledVisitActivity and
 * WeightEntryActivity call these same setters with their own instances as subtypes. That way these
 * four fields are filled by one code path for every subclass that has an injector here.
 */
package com.dranelio.pattern.activity.taskcompletion;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class TaskCompletionActivity_MembersInjector implements MembersInjector<TaskCompletionActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public TaskCompletionActivity_MembersInjector(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<TaskCompletionActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new TaskCompletionActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(TaskCompletionActivity instance) {
    // The order matters only on failure. If a provider's get() throws, the fields set before it
    // keep their values and the rest stay unassigned.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Public and static because injectors in other packages call it with subclass instances, so
   * changing its signature breaks those callers. It assigns the argument as given, null included.
   */
  public static void injectTaskStore(TaskCompletionActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(TaskCompletionActivity instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectStandaloneMeasurementUpdater(TaskCompletionActivity instance,
      StandaloneMeasurementUpdater standaloneMeasurementUpdater) {
    instance.standaloneMeasurementUpdater = standaloneMeasurementUpdater;
  }

  public static void injectAnalyticsLogger(TaskCompletionActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
