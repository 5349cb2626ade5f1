package com.dranelio.pattern.worker;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.SurveyPreFetcher;
import com.dranelio.pattern.persistence.SurveyStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSurveyWorker_MembersInjector implements MembersInjector<SyncSurveyWorker> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<SurveyStore> surveyStoreProvider;

  private final Provider<SurveyPreFetcher> surveyPreFetcherProvider;

  /**
   * The providers come in the same order here, in create and in injectMembers: the three base
   * ones, then the store, then the pre-fetcher.
   */
  public SyncSurveyWorker_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<SurveyStore> surveyStoreProvider,
      Provider<SurveyPreFetcher> surveyPreFetcherProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.surveyStoreProvider = surveyStoreProvider;
    this.surveyPreFetcherProvider = surveyPreFetcherProvider;
  }

  public static MembersInjector<SyncSurveyWorker> create(
      Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<SurveyStore> surveyStoreProvider,
      Provider<SurveyPreFetcher> surveyPreFetcherProvider) {
    return new SyncSurveyWorker_MembersInjector(patternServiceProvider, databaseHelperProvider, objectMapperProvider, surveyStoreProvider, surveyPreFetcherProvider);
  }

  @Override
  public void injectMembers(SyncSurveyWorker instance) {
    // With all providers working, the fields are written in the order service, database helper,
    // mapper, store, pre-fetcher; a failing survey store provider therefore leaves the pre-fetcher
    // field unset.
    BaseWorker_MembersInjector.injectPatternService(instance, patternServiceProvider.get());
    BaseWorker_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    BaseWorker_MembersInjector.injectObjectMapper(instance, objectMapperProvider.get());
    injectSurveyStore(instance, surveyStoreProvider.get());
    injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
  }

  public static void injectSurveyStore(SyncSurveyWorker instance, SurveyStore surveyStore) {
    instance.surveyStore = surveyStore;
  }

  /**
   * Static so it can set just this field, for instance when a worker is built by hand.
   */
  public static void injectSurveyPreFetcher(SyncSurveyWorker instance,
      SurveyPreFetcher surveyPreFetcher) {
    instance.surveyPreFetcher = surveyPreFetcher;
  }
}
