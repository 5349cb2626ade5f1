/*
 * Fills the injectable fields of an SmsActivationActivity from six providers that the constructor
 * stores. injectMembers asks each provider for one value at call time and writes it into the
 * existing instance. The four fields the activity inherits from TaskCompletionActivity go through
 * that class's static setters, and only the service and user-sync fields are set by this class.
 * Fields stay unassigned until injectMembers runs.
 */
package com.dranelio.pattern.activity.sms;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class SmsActivationActivity_MembersInjector implements MembersInjector<SmsActivationActivity> {
  /**
   * Providers are kept unresolved, so nothing is obtained at construction and every injectMembers
   * call asks each provider again.
   */
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<UserSync> userSyncProvider;

  public SmsActivationActivity_MembersInjector(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<UserSync> userSyncProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.userSyncProvider = userSyncProvider;
  }

  /**
   * Passes its six providers to the constructor in the same order. Every parameter has a distinct
   * type, so a swapped argument fails to compile rather than wiring the wrong dependency.
   */
  public static MembersInjector<SmsActivationActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<UserSync> userSyncProvider) {
    return new SmsActivationActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, patternServiceProvider, userSyncProvider);
  }

  @Override
  public void injectMembers(SmsActivationActivity instance) {
    // These calls compile only because SmsActivationActivity is a subtype of
    // TaskCompletionActivity, the parameter type of the shared setters. Fields are set one at a
    // time in this order; if a provider's get() throws, the earlier fields keep their values and
    // the later ones stay unassigned.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectUserSync(instance, userSyncProvider.get());
  }

  /**
   * Static, so code that already holds a PatternService can set this one field without an injector
   * instance. It assigns the argument directly, with no null check.
   */
  public static void injectPatternService(SmsActivationActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectUserSync(SmsActivationActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }
}
