/*
 * Dagger factory for this package's WorkManager class: each get() builds a new one from a
 * framework androidx.work.WorkManager and a TaskStore, both taken from their providers at that
 * moment. newInstance builds one from values already in hand.
 */
package com.dranelio.pattern.worker;

import com.dranelio.pattern.persistence.TaskStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the app's WorkManager wrapper around the framework WorkManager and the task store.
 */
public final class WorkManager_Factory implements Factory<WorkManager> {
  /**
   * The framework type is written in full because WorkManager alone names the class this factory
   * builds.
   */
  private final Provider<androidx.work.WorkManager> workManagerProvider;

  private final Provider<TaskStore> taskStoreProvider;

  public WorkManager_Factory(Provider<androidx.work.WorkManager> workManagerProvider, Provider<TaskStore> taskStoreProvider) {
    this.workManagerProvider = workManagerProvider;
    this.taskStoreProvider = taskStoreProvider;
  }

  @Override
  public WorkManager get() {
    // The framework manager is fetched before the task store, the order of the constructor's
    // parameters.
    return newInstance(workManagerProvider.get(), taskStoreProvider.get());
  }

  public static WorkManager_Factory create(Provider<androidx.work.WorkManager> workManagerProvider, Provider<TaskStore> taskStoreProvider) {
    return new WorkManager_Factory(workManagerProvider, taskStoreProvider);
  }

  public static WorkManager newInstance(androidx.work.WorkManager workManager, TaskStore taskStore) {
    return new WorkManager(workManager, taskStore);
  }
}
