/*
 * Dagger factory for WorkWithExtraEnqueuer: each get() asks its three providers for an
 * ObjectMapper, a PatternDatabaseHelper and a WorkManager and passes them to the enqueuer's
 * constructor, so every call yields a new enqueuer. create wraps the providers into a factory, and
 * newInstance builds an enqueuer from values a caller already holds.
 */
package com.dranelio.pattern.worker;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a WorkWithExtraEnqueuer through its @Inject constructor, which fixes the IO dispatcher.
 */
public final class WorkWithExtraEnqueuer_Factory implements Factory<WorkWithExtraEnqueuer> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PatternDatabaseHelper> patternDatabaseHelperProvider;

  /**
   * WorkManager here is androidx.work.WorkManager from the import, which shadows any class of the
   * same name in this package.
   */
  private final Provider<WorkManager> workManagerProvider;

  public WorkWithExtraEnqueuer_Factory(Provider<ObjectMapper> objectMapperProvider, Provider<PatternDatabaseHelper> patternDatabaseHelperProvider, Provider<WorkManager> workManagerProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.patternDatabaseHelperProvider = patternDatabaseHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public WorkWithExtraEnqueuer get() {
    // Providers are asked in the constructor's order: object mapper, database helper, then work
    // manager.
    return newInstance(objectMapperProvider.get(), patternDatabaseHelperProvider.get(), workManagerProvider.get());
  }

  public static WorkWithExtraEnqueuer_Factory create(Provider<ObjectMapper> objectMapperProvider, Provider<PatternDatabaseHelper> patternDatabaseHelperProvider, Provider<WorkManager> workManagerProvider) {
    return new WorkWithExtraEnqueuer_Factory(objectMapperProvider, patternDatabaseHelperProvider, workManagerProvider);
  }

  /**
   * Skips the providers entirely; arguments go to the constructor in the same order.
   */
  public static WorkWithExtraEnqueuer newInstance(ObjectMapper objectMapper, PatternDatabaseHelper patternDatabaseHelper, WorkManager workManager) {
    return new WorkWithExtraEnqueuer(objectMapper, patternDatabaseHelper, workManager);
  }
}
