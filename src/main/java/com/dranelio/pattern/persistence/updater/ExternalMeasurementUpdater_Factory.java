/*
 * Builds ExternalMeasurementUpdater objects for Dagger from three providers: object mapper,
 * database helper and WorkManager. The constructor and create() only store the providers, and
 * nothing is resolved until get() runs. Each get() call then passes whatever the providers return
 * at that moment to newInstance(), the one place the updater's constructor is called, so every
 * call yields a new updater.
 */
package com.dranelio.pattern.persistence.updater;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalMeasurementUpdater_Factory implements Factory<ExternalMeasurementUpdater> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PatternDatabaseHelper> patternDatabaseHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  public ExternalMeasurementUpdater_Factory(Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.patternDatabaseHelperProvider = patternDatabaseHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ExternalMeasurementUpdater get() {
    // Providers are resolved left to right in the constructor's parameter order; if a provider
    // throws, the exception escapes get() and no updater is built.
    return newInstance(objectMapperProvider.get(), patternDatabaseHelperProvider.get(), workManagerProvider.get());
  }

  public static ExternalMeasurementUpdater_Factory create(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ExternalMeasurementUpdater_Factory(objectMapperProvider, patternDatabaseHelperProvider, workManagerProvider);
  }

  public static ExternalMeasurementUpdater newInstance(ObjectMapper objectMapper,
      PatternDatabaseHelper patternDatabaseHelper, WorkManager workManager) {
    return new ExternalMeasurementUpdater(objectMapper, patternDatabaseHelper, workManager);
  }
}
