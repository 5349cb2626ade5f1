/*
 * Sets the four dependency fields of a MultipleMedicationEntryStepActivity from Dagger providers.
 * Unlike the injector for MultipleMedicationEntryActivity, it writes every field through its own
 * static setters, and no standalone measurement updater is among them. injectMembers fetches each
 * provider's value in turn and assigns it. Each setter can also be called alone.
 */
package com.dranelio.pattern.activity.medication;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleMedicationEntryStepActivity_MembersInjector implements MembersInjector<MultipleMedicationEntryStepActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * The providers are only stored here. get() is first called in injectMembers.
   */
  public MultipleMedicationEntryStepActivity_MembersInjector(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * Builds an injector from the same four providers, in constructor order.
   */
  public static MembersInjector<MultipleMedicationEntryStepActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new MultipleMedicationEntryStepActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, analyticsLoggerProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(MultipleMedicationEntryStepActivity instance) {
    // The order is taskStore, taskUpdater, analyticsLogger, objectMapper. A provider that throws
    // stops the sequence and leaves the later fields unset.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  /**
   * Plain field assignment with no null check. taskStore and the other fields set below must stay
   * non-private for this class to reach them.
   */
  public static void injectTaskStore(MultipleMedicationEntryStepActivity instance,
      TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(MultipleMedicationEntryStepActivity instance,
      TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectAnalyticsLogger(MultipleMedicationEntryStepActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectObjectMapper(MultipleMedicationEntryStepActivity instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
