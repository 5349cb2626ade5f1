/*
 * Builds StandaloneMeasurementUpdater objects for Dagger from an analytics logger, object mapper,
 * database helper and WorkManager. The constructor and create() only store the four providers.
 * get() resolves each one and passes the results to newInstance(), where the updater's constructor
 * is actually called. Nothing is cached here, so each get() produces a new updater.
 */
package com.dranelio.pattern.persistence.updater;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StandaloneMeasurementUpdater_Factory implements Factory<StandaloneMeasurementUpdater> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PatternDatabaseHelper> patternDatabaseHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  public StandaloneMeasurementUpdater_Factory(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.patternDatabaseHelperProvider = patternDatabaseHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public StandaloneMeasurementUpdater get() {
    // Provider order follows the constructor's parameter list, with the analytics logger first. A
    // failure in any provider propagates, and no updater is returned.
    return newInstance(analyticsLoggerProvider.get(), objectMapperProvider.get(), patternDatabaseHelperProvider.get(), workManagerProvider.get());
  }

  public static StandaloneMeasurementUpdater_Factory create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    return new StandaloneMeasurementUpdater_Factory(analyticsLoggerProvider, objectMapperProvider, patternDatabaseHelperProvider, workManagerProvider);
  }

  /**
   * Usable without any providers, for example when a caller already holds the four dependencies
   * and wants one updater built directly.
   */
  public static StandaloneMeasurementUpdater newInstance(AnalyticsLogger analyticsLogger,
      ObjectMapper objectMapper, PatternDatabaseHelper patternDatabaseHelper,
      WorkManager workManager) {
    return new StandaloneMeasurementUpdater(analyticsLogger, objectMapper, patternDatabaseHelper, workManager);
  }
}
