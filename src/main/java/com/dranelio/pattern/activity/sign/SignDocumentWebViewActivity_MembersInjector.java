/*
 * Fills the dependency fields of a SignDocumentWebViewActivity from six Providers. injectMembers
 * resolves each Provider once per call. It writes four shared fields through the static setters of
 * TaskCompletionActivity_MembersInjector, then sets the PatternService and the Jackson
 * ObjectMapper through this class's own setters. The injector keeps only the Provider references,
 * so it can fill any number of instances.
 */
package com.dranelio.pattern.activity.sign;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignDocumentWebViewActivity_MembersInjector implements MembersInjector<SignDocumentWebViewActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  /**
   * Source of the Jackson ObjectMapper. How the mapper is configured comes entirely from what this
   * Provider returns.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Keeps the six Providers without checking them. A null Provider fails only when injectMembers
   * calls get() on it.
   */
  public SignDocumentWebViewActivity_MembersInjector(Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<SignDocumentWebViewActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new SignDocumentWebViewActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, patternServiceProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(SignDocumentWebViewActivity instance) {
    // The shared fields are filled first through the other injector's setters. This keeps them
    // consistent with every activity that uses those setters.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    // The fields specific to this activity come last: first the service, then the mapper.
    injectPatternService(instance, patternServiceProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectPatternService(SignDocumentWebViewActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * Direct field write with no copy and no null check. The activity's objectMapper field must stay
   * non-private for this assignment to compile.
   */
  public static void injectObjectMapper(SignDocumentWebViewActivity instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
