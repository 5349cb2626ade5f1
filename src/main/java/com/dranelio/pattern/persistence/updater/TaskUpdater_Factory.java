/*
 * Builds TaskUpdater objects for Dagger from seven providers: a kotlinx CoroutineScope alongside
 * the task store, fallback sync manager, analytics logger, object mapper, database helper and
 * WorkManager. The providers are stored untouched at construction. get() resolves all seven and
 * forwards them to newInstance(), the single call site of TaskUpdater's constructor. Because
 * nothing is cached, two get() calls produce two TaskUpdater objects, each receiving whatever
 * scope and other objects the providers return at that time.
 */
package com.dranelio.pattern.persistence.updater;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.FallbackSyncManager;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.TaskStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TaskUpdater_Factory implements Factory<TaskUpdater> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<FallbackSyncManager> fallbackSyncManagerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Resolved only inside get(), so each TaskUpdater receives the scope the provider yields when
   * that updater is built, not when this factory was created.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PatternDatabaseHelper> patternDatabaseHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  public TaskUpdater_Factory(Provider<TaskStore> taskStoreProvider,
      Provider<FallbackSyncManager> fallbackSyncManagerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.fallbackSyncManagerProvider = fallbackSyncManagerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.scopeProvider = scopeProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.patternDatabaseHelperProvider = patternDatabaseHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public TaskUpdater get() {
    // Arguments are fetched in constructor order. If a provider throws, the providers before it
    // have already been called, and the exception escapes get().
    return newInstance(taskStoreProvider.get(), fallbackSyncManagerProvider.get(), analyticsLoggerProvider.get(), scopeProvider.get(), objectMapperProvider.get(), patternDatabaseHelperProvider.get(), workManagerProvider.get());
  }

  public static TaskUpdater_Factory create(Provider<TaskStore> taskStoreProvider,
      Provider<FallbackSyncManager> fallbackSyncManagerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    return new TaskUpdater_Factory(taskStoreProvider, fallbackSyncManagerProvider, analyticsLoggerProvider, scopeProvider, objectMapperProvider, patternDatabaseHelperProvider, workManagerProvider);
  }

  /**
   * Each of the seven parameter types differs, so a reordered argument fails to compile rather
   * than silently swapping dependencies.
   */
  public static TaskUpdater newInstance(TaskStore taskStore,
      FallbackSyncManager fallbackSyncManager, AnalyticsLogger analyticsLogger,
      CoroutineScope scope, ObjectMapper objectMapper, PatternDatabaseHelper patternDatabaseHelper,
      WorkManager workManager) {
    return new TaskUpdater(taskStore, fallbackSyncManager, analyticsLogger, scope, objectMapper, patternDatabaseHelper, workManager);
  }
}
