/*
 * Builds TaskEditRequestConfirmationViewModel.Dependencies, the holder the confirmation activity
 * receives, from a TaskEditRequestStore and a PatternService. The constructor and create() only
 * store the providers, and nothing is resolved until get(). get() pulls one value from each
 * provider and passes both to newInstance. newInstance always constructs a new Dependencies, so
 * every get() yields a distinct holder even when the providers return shared objects.
 */
package com.dranelio.pattern.feature.task.edit;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.TaskEditRequestStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaskEditRequestConfirmationViewModel_Dependencies_Factory implements Factory<TaskEditRequestConfirmationViewModel.Dependencies> {
  private final Provider<TaskEditRequestStore> taskEditRequestStoreProvider;

  private final Provider<PatternService> patternServiceProvider;

  public TaskEditRequestConfirmationViewModel_Dependencies_Factory(
      Provider<TaskEditRequestStore> taskEditRequestStoreProvider,
      Provider<PatternService> patternServiceProvider) {
    this.taskEditRequestStoreProvider = taskEditRequestStoreProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  @Override
  public TaskEditRequestConfirmationViewModel.Dependencies get() {
    // Java evaluates arguments left to right, so the store provider runs before the service
    // provider; if it throws, the service is never requested.
    return newInstance(taskEditRequestStoreProvider.get(), patternServiceProvider.get());
  }

  public static TaskEditRequestConfirmationViewModel_Dependencies_Factory create(
      Provider<TaskEditRequestStore> taskEditRequestStoreProvider,
      Provider<PatternService> patternServiceProvider) {
    return new TaskEditRequestConfirmationViewModel_Dependencies_Factory(taskEditRequestStoreProvider, patternServiceProvider);
  }

  public static TaskEditRequestConfirmationViewModel.Dependencies newInstance(
      TaskEditRequestStore taskEditRequestStore, PatternService patternService) {
    return new TaskEditRequestConfirmationViewModel.Dependencies(taskEditRequestStore, patternService);
  }
}
