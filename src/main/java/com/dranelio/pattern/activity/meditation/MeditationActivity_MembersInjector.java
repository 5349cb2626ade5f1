/*
 * Fills the six dependency fields of a MeditationActivity from Dagger providers. injectMembers
 * fetches each value once, in field order. It routes the first four (task store, task updater,
 * standalone measurement updater, analytics logger) through
 * TaskCompletionActivity_MembersInjector's static setters, then assigns objectMapper and
 * notificationScheduler through the setters defined here. The flow matches the injector for
 * MultipleMedicationEntryActivity, with one extra dependency, the notification scheduler.
 */
package com.dranelio.pattern.activity.meditation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.notification.NotificationScheduler;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeditationActivity_MembersInjector implements MembersInjector<MeditationActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  /**
   * Only keeps the six providers. None of them is called until injectMembers, so construction
   * cannot fail because of a dependency.
   */
  public MeditationActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  /**
   * Static form of the constructor, with the parameters in the same order.
   */
  public static MembersInjector<MeditationActivity> create(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    return new MeditationActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, objectMapperProvider, notificationSchedulerProvider);
  }

  @Override
  public void injectMembers(MeditationActivity instance) {
    // These setters belong to TaskCompletionActivity_MembersInjector, so MeditationActivity must
    // remain assignable to their parameter type. A change to those setters also changes how this
    // activity is injected.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
    // Fetched and assigned last. If any earlier provider throws, notificationScheduler stays
    // unset.
    injectNotificationScheduler(instance, notificationSchedulerProvider.get());
  }

  /**
   * Direct field writes with no null check. Both objectMapper and notificationScheduler must
   * remain visible from this package.
   */
  public static void injectObjectMapper(MeditationActivity instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  public static void injectNotificationScheduler(MeditationActivity instance,
      NotificationScheduler notificationScheduler) {
    instance.notificationScheduler = notificationScheduler;
  }
}
