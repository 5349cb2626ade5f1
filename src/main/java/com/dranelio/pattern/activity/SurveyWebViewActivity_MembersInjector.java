/*
 * Fills a SurveyWebViewActivity. Four fields it shares with its superclass are set through that
 * class's static setters, and its own notification scheduler is set here. The constructor stores
 * five providers. injectMembers resolves them in order and routes each value to the setter that
 * owns the field. This keeps the rules for the inherited fields in one place, the superclass
 * injector, rather than repeating them for every subclass.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.notification.NotificationScheduler;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurveyWebViewActivity_MembersInjector
    implements MembersInjector<SurveyWebViewActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  /**
   * The first four providers feed the superclass setters and the fifth feeds this class's own
   * field. create must pass them in this same order.
   */
  public SurveyWebViewActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  public static MembersInjector<SurveyWebViewActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    return new SurveyWebViewActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, notificationSchedulerProvider);
  }

  @Override
  public void injectMembers(SurveyWebViewActivity instance) {
    // Inherited members are injected through the superclass injector.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    // The superclass setter accepts this activity because SurveyWebViewActivity is a subtype of
    // the type it takes.
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    // Like the other inherited fields, this one is written by a static method in another package.
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance,
        standaloneMeasurementUpdaterProvider.get());
    // The logger is set before the scheduler, so a failure in the scheduler provider still leaves
    // every inherited field filled.
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // Only this field belongs to SurveyWebViewActivity itself, so it uses the local setter.
    injectNotificationScheduler(instance, notificationSchedulerProvider.get());
  }

  public static void injectNotificationScheduler(SurveyWebViewActivity instance,
      NotificationScheduler notificationScheduler) {
    // The field is assigned directly, so it must be visible from this package.
    instance.notificationScheduler = notificationScheduler;
  }
}
