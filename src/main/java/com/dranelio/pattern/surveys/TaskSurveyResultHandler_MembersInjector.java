/*
 * Fills the task store and task updater fields of a TaskSurveyResultHandler that already exists.
 * injectMembers requests a value from each provider and passes it to the matching static injector,
 * which callers can also use to set one field by hand.
 */
package com.dranelio.pattern.surveys;

import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the task store and task updater of TaskSurveyResultHandler.
 */
public final class TaskSurveyResultHandler_MembersInjector implements MembersInjector<TaskSurveyResultHandler> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  public TaskSurveyResultHandler_MembersInjector(Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
  }

  public static MembersInjector<TaskSurveyResultHandler> create(Provider<TaskStore> taskStoreProvider, Provider<TaskUpdater> taskUpdaterProvider) {
    return new TaskSurveyResultHandler_MembersInjector(taskStoreProvider, taskUpdaterProvider);
  }

  @Override
  public void injectMembers(TaskSurveyResultHandler instance) {
    // The store is set before the updater; each injection asks its provider again, so injecting
    // twice replaces both fields.
    injectTaskStore(instance, taskStoreProvider.get());
    injectTaskUpdater(instance, taskUpdaterProvider.get());
  }

  public static void injectTaskStore(TaskSurveyResultHandler instance, TaskStore taskStore) {
    // Direct field write, so the field must be visible from this package.
    instance.taskStore = taskStore;
  }

  public static void injectTaskUpdater(TaskSurveyResultHandler instance, TaskUpdater taskUpdater) {
    instance.taskUpdater = taskUpdater;
  }
}
