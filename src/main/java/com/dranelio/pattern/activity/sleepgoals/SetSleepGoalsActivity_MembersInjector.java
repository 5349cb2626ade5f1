/*
 * Fills the dependency fields of a SetSleepGoalsActivity from five Providers. injectMembers takes
 * one value from each Provider per call. Four shared fields are written through the static setters
 * of TaskCompletionActivity_MembersInjector, and the UserSync field is written through this
 * class's own setter. Only the Provider references are kept, so the injector can fill many
 * instances.
 */
package com.dranelio.pattern.activity.sleepgoals;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetSleepGoalsActivity_MembersInjector implements MembersInjector<SetSleepGoalsActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * The only dependency specific to this activity. It is resolved inside injectMembers, never at
   * construction.
   */
  private final Provider<UserSync> userSyncProvider;

  /**
   * Stores the five Providers with no null checks. Each one is first used when injectMembers calls
   * get().
   */
  public SetSleepGoalsActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
  }

  public static MembersInjector<SetSleepGoalsActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider) {
    return new SetSleepGoalsActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, userSyncProvider);
  }

  @Override
  public void injectMembers(SetSleepGoalsActivity instance) {
    // Shared fields are set in the same order as in the other activity injectors: store, updater,
    // measurement updater, then logger. UserSync follows.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
  }

  /**
   * Direct assignment with no check. The field must stay non-private for this class to write it.
   */
  public static void injectUserSync(SetSleepGoalsActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }
}
