/*
 * Sets the task store and task updater fields of a TaskCompletionViewModel after the object
 * already exists. The constructor captures the two providers, and each one is asked for a value
 * only when injectMembers runs, once per call. The static setters can also be called directly with
 * ready instances, without an injector.
 */
package com.dranelio.pattern.activity.taskcompletion;

import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class TaskCompletionViewModel_MembersInjector implements MembersInjector<TaskCompletionViewModel> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  public TaskCompletionViewModel_MembersInjector(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
  }

  public static MembersInjector<TaskCompletionViewModel> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider) {
    return new TaskCompletionViewModel_MembersInjector(taskStoreProvider, taskUpdaterProvider);
  }

  @Override
  public void injectMembers(TaskCompletionViewModel instance) {
    // The store is assigned before the updater, so if the store provider throws, the updater field
    // is never set for this instance.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
  }

  public static void injectTaskStore(TaskCompletionViewModel instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(TaskCompletionViewModel instance,
      TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }
}
