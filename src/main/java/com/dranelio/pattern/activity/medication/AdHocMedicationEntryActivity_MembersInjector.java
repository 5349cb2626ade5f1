/*
 * Fills the five dependency fields of an AdHocMedicationEntryActivity from Dagger providers. The
 * constructor or create stores one Provider per dependency. injectMembers then calls get() on each
 * provider in a fixed order and passes the result to a static setter that writes the matching
 * field. Each static setter can also be called on its own to set a single field.
 */
package com.dranelio.pattern.activity.medication;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.AdHocTaskFactory;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdHocMedicationEntryActivity_MembersInjector implements MembersInjector<AdHocMedicationEntryActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<AdHocTaskFactory> adHocTaskFactoryProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Only stores the providers. No dependency is obtained until injectMembers runs, so a failing
   * provider fails at injection time, not here.
   */
  public AdHocMedicationEntryActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<AdHocTaskFactory> adHocTaskFactoryProvider,
      Provider<UserSync> userSyncProvider, Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.adHocTaskFactoryProvider = adHocTaskFactoryProvider;
    this.userSyncProvider = userSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<AdHocMedicationEntryActivity> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<AdHocTaskFactory> adHocTaskFactoryProvider, Provider<UserSync> userSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new AdHocMedicationEntryActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, adHocTaskFactoryProvider, userSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(AdHocMedicationEntryActivity instance) {
    // Each get() runs just before its own assignment, in this order. If one provider throws, the
    // fields set by earlier lines stay set and the later ones stay untouched.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectAdHocTaskFactory(instance, adHocTaskFactoryProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Assigns the field directly with no null check. The activity's taskStore field, like the fields
   * written by the setters below, must stay visible to this package for this assignment to
   * compile.
   */
  public static void injectTaskStore(AdHocMedicationEntryActivity instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(AdHocMedicationEntryActivity instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }

  public static void injectAdHocTaskFactory(AdHocMedicationEntryActivity instance,
      AdHocTaskFactory adHocTaskFactory) {
    instance.adHocTaskFactory = adHocTaskFactory;
  }

  public static void injectUserSync(AdHocMedicationEntryActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectAnalyticsLogger(AdHocMedicationEntryActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
