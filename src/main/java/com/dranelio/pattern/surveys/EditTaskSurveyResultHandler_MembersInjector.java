/*
 * Fills the task updater field of an EditTaskSurveyResultHandler that was built elsewhere, rather
 * than constructing the handler. injectMembers asks the provider for an updater on each call and
 * hands it to the static injectTaskUpdater.
 */
package com.dranelio.pattern.surveys;

import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the task updater is injected into EditTaskSurveyResultHandler.
 */
public final class EditTaskSurveyResultHandler_MembersInjector implements MembersInjector<EditTaskSurveyResultHandler> {
  private final Provider<TaskUpdater> taskUpdaterProvider;

  public EditTaskSurveyResultHandler_MembersInjector(Provider<TaskUpdater> taskUpdaterProvider) {
    this.taskUpdaterProvider = taskUpdaterProvider;
  }

  public static MembersInjector<EditTaskSurveyResultHandler> create(Provider<TaskUpdater> taskUpdaterProvider) {
    return new EditTaskSurveyResultHandler_MembersInjector(taskUpdaterProvider);
  }

  @Override
  public void injectMembers(EditTaskSurveyResultHandler instance) {
    injectTaskUpdater(instance, taskUpdaterProvider.get());
  }

  public static void injectTaskUpdater(EditTaskSurveyResultHandler instance, TaskUpdater taskUpdater) {
    // Writes the field directly, so it must be visible from this package, and any value already
    // set is overwritten.
    instance.taskUpdater = taskUpdater;
  }
}
