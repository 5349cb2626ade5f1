package com.dranelio.pattern.worker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.SurveyStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSurveyMediaWorker_MembersInjector implements MembersInjector<SyncSurveyMediaWorker> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<SurveyStore> surveyStoreProvider;

  /**
   * Provider order here matches create and injectMembers: the three base providers, then the
   * survey store.
   */
  public SyncSurveyMediaWorker_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<SurveyStore> surveyStoreProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.surveyStoreProvider = surveyStoreProvider;
  }

  public static MembersInjector<SyncSurveyMediaWorker> create(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<SurveyStore> surveyStoreProvider) {
    return new SyncSurveyMediaWorker_MembersInjector(patternServiceProvider, databaseHelperProvider, objectMapperProvider, surveyStoreProvider);
  }

  @Override
  public void injectMembers(SyncSurveyMediaWorker instance) {
    // The base fields are set before the survey store, so a throw from any of the first three
    // providers leaves surveyStore unset.
    BaseWorker_MembersInjector.injectPatternService(instance, patternServiceProvider.get());
    BaseWorker_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    BaseWorker_MembersInjector.injectObjectMapper(instance, objectMapperProvider.get());
    injectSurveyStore(instance, surveyStoreProvider.get());
  }

  /**
   * Writes the field directly and accepts null, so it can also set or clear just this field
   * outside injectMembers.
   */
  public static void injectSurveyStore(SyncSurveyMediaWorker instance, SurveyStore surveyStore) {
    instance.surveyStore = surveyStore;
  }
}
