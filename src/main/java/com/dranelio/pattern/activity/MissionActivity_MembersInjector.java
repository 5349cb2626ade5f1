/*
 * Supplies a MissionActivity that already exists with five dependencies. Four of them are written
 * by the static setters of TaskCompletionActivity_MembersInjector, and this activity must be
 * assignable to those setters' parameter type. injectMembers hands them the task store, task
 * updater, standalone measurement updater and analytics logger, and only then sets secure storage
 * through this class's own setter. Reusing those setters keeps the shared fields assigned in one
 * place.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;
import com.dranelio.pattern.security.SecureStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissionActivity_MembersInjector implements MembersInjector<MissionActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  public MissionActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<SecureStorage> secureStorageProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.secureStorageProvider = secureStorageProvider;
  }

  public static MembersInjector<MissionActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<SecureStorage> secureStorageProvider) {
    return new MissionActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, secureStorageProvider);
  }

  @Override
  public void injectMembers(MissionActivity instance) {
    // The shared fields are filled first, in the order store, updater, measurement updater,
    // logger. Secure storage comes last, so a get() that throws earlier leaves it unset.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectSecureStorage(instance, secureStorageProvider.get());
  }

  /**
   * Only secure storage has a setter in this class; the other four are set through the setters of
   * the task-completion injector.
   */
  public static void injectSecureStorage(MissionActivity instance,
      SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }
}
