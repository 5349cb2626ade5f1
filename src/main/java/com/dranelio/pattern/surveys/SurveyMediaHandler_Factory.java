/*
 * Supplies SurveyMediaHandler objects built on the service and the survey store. The two providers
 * are kept untouched until get(), which asks each for a value and passes them to newInstance;
 * callers that already hold both can call newInstance directly.
 */
package com.dranelio.pattern.surveys;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.SurveyStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SurveyMediaHandler; the argument order mirrors its constructor.
 */
public final class SurveyMediaHandler_Factory implements Factory<SurveyMediaHandler> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SurveyStore> surveyStoreProvider;

  public SurveyMediaHandler_Factory(Provider<PatternService> patternServiceProvider, Provider<SurveyStore> surveyStoreProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.surveyStoreProvider = surveyStoreProvider;
  }

  @Override
  public SurveyMediaHandler get() {
    // The service is requested before the store, and each call builds a new handler.
    return newInstance(patternServiceProvider.get(), surveyStoreProvider.get());
  }

  public static SurveyMediaHandler_Factory create(Provider<PatternService> patternServiceProvider, Provider<SurveyStore> surveyStoreProvider) {
    return new SurveyMediaHandler_Factory(patternServiceProvider, surveyStoreProvider);
  }

  public static SurveyMediaHandler newInstance(PatternService patternService, SurveyStore surveyStore) {
    return new SurveyMediaHandler(patternService, surveyStore);
  }
}
