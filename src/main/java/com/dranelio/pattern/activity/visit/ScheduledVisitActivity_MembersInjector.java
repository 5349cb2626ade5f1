/*
 * Fills seven dependency fields of a ScheduledVisitActivity. Four of them are inherited from
 * TaskCompletionActivity and are written through that class's static setters; the user-sync,
 * plan-sync and service fields are written by the setters here. The constructor stores the
 * providers, and they are resolved only inside injectMembers, with one get() per field per call.
 * The activity therefore receives whatever each provider returns at that moment.
 */
package com.dranelio.pattern.activity.visit;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ScheduledVisitActivity_MembersInjector implements MembersInjector<ScheduledVisitActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * Parameters here and in create run taskStore, taskUpdater, standaloneMeasurementUpdater,
   * analyticsLogger, userSync, planSync, patternService. This differs from SmsActivationActivity's
   * injector, where the service comes before user sync. Each type is distinct, so a mismatch fails
   * to compile instead of miswiring.
   */
  public ScheduledVisitActivity_MembersInjector(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider,
      Provider<PlanSync> planSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<ScheduledVisitActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider,
      Provider<PlanSync> planSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    return new ScheduledVisitActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, userSyncProvider, planSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(ScheduledVisitActivity instance) {
    // The shared setters take a TaskCompletionActivity, so this compiles only while
    // ScheduledVisitActivity remains its subtype. Inherited fields are set first; a provider that
    // throws stops injection with the earlier fields already assigned and the later ones
    // unassigned.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Each of the three setters below assigns its argument unchecked, so passing null leaves the
   * field null. Being public and static, they can set a single field without building an injector.
   */
  public static void injectUserSync(ScheduledVisitActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectPlanSync(ScheduledVisitActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectPatternService(ScheduledVisitActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
