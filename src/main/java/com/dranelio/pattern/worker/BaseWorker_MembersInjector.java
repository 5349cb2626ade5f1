package com.dranelio.pattern.worker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWorker_MembersInjector implements MembersInjector<BaseWorker> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public BaseWorker_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<BaseWorker> create(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new BaseWorker_MembersInjector(patternServiceProvider, databaseHelperProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(BaseWorker instance) {
    // Each provider is asked once per call, in this order; a throw from one leaves the fields
    // after it unset, so the worker can end up only partly injected.
    injectPatternService(instance, patternServiceProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  /**
   * Public and static so the subclass injectors can set this inherited field without creating an
   * instance of this class.
   */
  public static void injectPatternService(BaseWorker instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectDatabaseHelper(BaseWorker instance,
      PatternDatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  /**
   * Like the other setters, it assigns without a null check, so passing null clears the field.
   */
  public static void injectObjectMapper(BaseWorker instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
