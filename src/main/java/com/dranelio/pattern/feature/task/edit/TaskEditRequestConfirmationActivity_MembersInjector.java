/*
 * Sets the viewModelDependencies field of a TaskEditRequestConfirmationActivity through Dagger's
 * MembersInjector contract. injectMembers asks the stored provider for a Dependencies object each
 * time it runs and hands it to the static injectViewModelDependencies, which writes the field
 * directly. A caller that already holds a Dependencies object can call the static method itself
 * and skip the provider.
 */
package com.dranelio.pattern.feature.task.edit;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TaskEditRequestConfirmationActivity_MembersInjector implements MembersInjector<TaskEditRequestConfirmationActivity> {
  private final Provider<TaskEditRequestConfirmationViewModel.Dependencies> viewModelDependenciesProvider;

  public TaskEditRequestConfirmationActivity_MembersInjector(
      Provider<TaskEditRequestConfirmationViewModel.Dependencies> viewModelDependenciesProvider) {
    this.viewModelDependenciesProvider = viewModelDependenciesProvider;
  }

  public static MembersInjector<TaskEditRequestConfirmationActivity> create(
      Provider<TaskEditRequestConfirmationViewModel.Dependencies> viewModelDependenciesProvider) {
    return new TaskEditRequestConfirmationActivity_MembersInjector(viewModelDependenciesProvider);
  }

  @Override
  public void injectMembers(TaskEditRequestConfirmationActivity instance) {
    // The provider is asked on every injection, so whether two activities share one Dependencies
    // object depends only on the provider's binding.
    injectViewModelDependencies(instance, viewModelDependenciesProvider.get());
  }

  public static void injectViewModelDependencies(
      TaskEditRequestConfirmationActivity instance,
      TaskEditRequestConfirmationViewModel.Dependencies viewModelDependencies) {
    instance.viewModelDependencies = viewModelDependencies;
  }
}
