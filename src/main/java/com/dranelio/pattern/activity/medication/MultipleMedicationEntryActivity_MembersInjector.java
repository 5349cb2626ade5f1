/*
 * Injects the dependencies of a MultipleMedicationEntryActivity from five Dagger providers.
 * injectMembers gets each provider's value once. It hands four of the values (task store, task
 * updater, standalone measurement updater, analytics logger) to the static setters of
 * TaskCompletionActivity_MembersInjector, so those fields are written by that injector's code
 * rather than here. Only objectMapper is assigned by this class itself.
 */
package com.dranelio.pattern.activity.medication;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleMedicationEntryActivity_MembersInjector implements MembersInjector<MultipleMedicationEntryActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Stores the providers unchanged. Nothing is fetched until injectMembers runs.
   */
  public MultipleMedicationEntryActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<MultipleMedicationEntryActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new MultipleMedicationEntryActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(MultipleMedicationEntryActivity instance) {
    // The instance is passed where TaskCompletionActivity_MembersInjector's setters expect their
    // own parameter type, so this activity type must stay assignable to it for these calls to
    // compile.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // Set last, after the shared fields. If a provider throws on an earlier line, objectMapper is
    // left unset.
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  /**
   * Writes the field directly with no null check. The field must remain visible from this package.
   */
  public static void injectObjectMapper(MultipleMedicationEntryActivity instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
