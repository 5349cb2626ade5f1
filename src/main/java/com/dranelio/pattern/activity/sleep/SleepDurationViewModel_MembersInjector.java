/*
 * Fills the TaskStore, TaskUpdater and UserSync fields of a SleepDurationViewModel from three
 * Providers. The first two are written through the static setters of
 * TaskCompletionViewModel_MembersInjector. UserSync is then assigned through this class's own
 * setter.
 */
package com.dranelio.pattern.activity.sleep;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel_MembersInjector;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepDurationViewModel_MembersInjector implements MembersInjector<SleepDurationViewModel> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<UserSync> userSyncProvider;

  public SleepDurationViewModel_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider, Provider<UserSync> userSyncProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.userSyncProvider = userSyncProvider;
  }

  public static MembersInjector<SleepDurationViewModel> create(
      Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider,
      Provider<UserSync> userSyncProvider) {
    return new SleepDurationViewModel_MembersInjector(taskStoreProvider, taskUpdaterProvider, userSyncProvider);
  }

  @Override
  public void injectMembers(SleepDurationViewModel instance) {
    // The shared setters here come from the view-model injector, not the activity one. No
    // AnalyticsLogger or StandaloneMeasurementUpdater is injected into this type.
    TaskCompletionViewModel_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionViewModel_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    injectUserSync(instance, userSyncProvider.get());
  }

  /**
   * Assigns the field as passed, so a null UserSync is stored as null. The field must remain
   * non-private for this write to compile.
   */
  public static void injectUserSync(SleepDurationViewModel instance, UserSync userSync) {
    instance.userSync = userSync;
  }
}
