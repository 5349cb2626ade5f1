package com.dranelio.pattern.worker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.FailedTaskUpdateStore;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.TaskStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateTaskWorker_MembersInjector implements MembersInjector<UpdateTaskWorker> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider;

  /**
   * Takes the three base providers first and then the two task stores, matching the order in
   * create and in injectMembers.
   */
  public UpdateTaskWorker_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.failedTaskUpdateStoreProvider = failedTaskUpdateStoreProvider;
  }

  public static MembersInjector<UpdateTaskWorker> create(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<TaskStore> taskStoreProvider,
      Provider<FailedTaskUpdateStore> failedTaskUpdateStoreProvider) {
    return new UpdateTaskWorker_MembersInjector(patternServiceProvider, databaseHelperProvider, objectMapperProvider, taskStoreProvider, failedTaskUpdateStoreProvider);
  }

  @Override
  public void injectMembers(UpdateTaskWorker instance) {
    // The base fields come first; this injector holds no BaseWorker injector instance and relies
    // on its static setters instead.
    BaseWorker_MembersInjector.injectPatternService(instance, patternServiceProvider.get());
    BaseWorker_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    BaseWorker_MembersInjector.injectObjectMapper(instance, objectMapperProvider.get());
    // If the task store provider throws, failedTaskUpdateStore is never assigned by this call.
    injectTaskStore(instance, taskStoreProvider.get());
    injectFailedTaskUpdateStore(instance, failedTaskUpdateStoreProvider.get());
  }

  public static void injectTaskStore(UpdateTaskWorker instance, TaskStore taskStore) {
    instance.taskStore = taskStore;
  }

  /**
   * Assigns directly without a null check, so a null argument clears the field.
   */
  public static void injectFailedTaskUpdateStore(UpdateTaskWorker instance,
      FailedTaskUpdateStore failedTaskUpdateStore) {
    instance.failedTaskUpdateStore = failedTaskUpdateStore;
  }
}
