/*
 * Sets the taskUpdater field on an existing SharedTaskUpdater.Injector. injectMembers() asks the
 * provider for a TaskUpdater on every call, and injectTaskUpdater() writes it straight into the
 * field.
 */
package com.dranelio.pattern.persistence.updater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedTaskUpdater_Injector_MembersInjector implements MembersInjector<SharedTaskUpdater.Injector> {
  private final Provider<TaskUpdater> taskUpdaterProvider;

  public SharedTaskUpdater_Injector_MembersInjector(
      Provider<TaskUpdater> taskUpdaterProvider) {
    this.taskUpdaterProvider = taskUpdaterProvider;
  }

  public static MembersInjector<SharedTaskUpdater.Injector> create(
      Provider<TaskUpdater> taskUpdaterProvider) {
    return new SharedTaskUpdater_Injector_MembersInjector(taskUpdaterProvider);
  }

  @Override
  public void injectMembers(SharedTaskUpdater.Injector instance) {
    injectTaskUpdater(instance, taskUpdaterProvider.get());
  }

  public static void injectTaskUpdater(SharedTaskUpdater.Injector instance,
      TaskUpdater taskUpdater) {
    // Overwrites any earlier value, and the field must be reachable from this package for this
    // direct assignment to compile.
    instance.taskUpdater = taskUpdater;
  }
}
