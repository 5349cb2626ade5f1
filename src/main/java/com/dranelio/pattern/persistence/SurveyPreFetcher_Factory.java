/*
 * Builds SurveyPreFetcher objects for Dagger from six dependencies: the survey and task stores, ad
 * hoc template syncing, WorkManager, a Jackson ObjectMapper and a coroutine scope. Unlike the
 * database-backed factories in this package, it takes no database helper or context directly and
 * relies on other persistence types instead. The constructor and create merely keep the providers,
 * and get resolves all six in parameter order before passing them to newInstance, which constructs
 * a new SurveyPreFetcher on each call.
 */
package com.dranelio.pattern.persistence;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SurveyPreFetcher_Factory implements Factory<SurveyPreFetcher> {
  private final Provider<SurveyStore> surveyStoreProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<CoroutineScope> listenersScopeProvider;

  public SurveyPreFetcher_Factory(Provider<SurveyStore> surveyStoreProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<WorkManager> workManagerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<CoroutineScope> listenersScopeProvider) {
    this.surveyStoreProvider = surveyStoreProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.workManagerProvider = workManagerProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.listenersScopeProvider = listenersScopeProvider;
  }

  @Override
  public SurveyPreFetcher get() {
    // All six providers are asked once each, in the listed order. If any provider throws, the
    // later ones are not called and nothing is built.
    return newInstance(surveyStoreProvider.get(), taskStoreProvider.get(), adHocTaskTemplateSyncProvider.get(), workManagerProvider.get(), objectMapperProvider.get(), listenersScopeProvider.get());
  }

  public static SurveyPreFetcher_Factory create(Provider<SurveyStore> surveyStoreProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<WorkManager> workManagerProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<CoroutineScope> listenersScopeProvider) {
    return new SurveyPreFetcher_Factory(surveyStoreProvider, taskStoreProvider, adHocTaskTemplateSyncProvider, workManagerProvider, objectMapperProvider, listenersScopeProvider);
  }

  /**
   * Every parameter has a distinct type, so a misordered call fails to compile rather than
   * silently swapping dependencies.
   */
  public static SurveyPreFetcher newInstance(SurveyStore surveyStore, TaskStore taskStore,
      AdHocTaskTemplateSync adHocTaskTemplateSync, WorkManager workManager,
      ObjectMapper objectMapper, CoroutineScope listenersScope) {
    return new SurveyPreFetcher(surveyStore, taskStore, adHocTaskTemplateSync, workManager, objectMapper, listenersScope);
  }
}
