/*
 * Supplies a MissionConfirmActivity that already exists with a task store, task updater,
 * standalone measurement updater, analytics logger and a Jackson ObjectMapper. The first four are
 * assigned through the static setters of TaskCompletionActivity_MembersInjector, which this
 * activity can be passed to. The ObjectMapper goes through this class's own setter. injectMembers
 * calls each provider's get() once per injection, in that order.
 */
package com.dranelio.pattern.activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissionConfirmActivity_MembersInjector implements MembersInjector<MissionConfirmActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * The only provider that this injector's own setter uses; the other four feed the
   * task-completion setters.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  public MissionConfirmActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<MissionConfirmActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // Same result as the constructor; the parameter order matches it, with the ObjectMapper
    // provider last.
    return new MissionConfirmActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(MissionConfirmActivity instance) {
    // The task-completion fields go first, so if one of these get() calls throws, the ObjectMapper
    // is never assigned.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectObjectMapper(MissionConfirmActivity instance,
      ObjectMapper objectMapper) {
    // Stored as given with no null check, so the activity receives whatever ObjectMapper the
    // provider returns.
    instance.objectMapper = objectMapper;
  }
}
