/*
 * Supplies TaskStore instances for Dagger from two dependencies, the network service and the
 * database helper. get reads both providers, service first, and newInstance constructs a new
 * TaskStore from them each time.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.network.PatternService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskStore_Factory implements Factory<TaskStore> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public TaskStore_Factory(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public TaskStore get() {
    return newInstance(patternServiceProvider.get(), databaseHelperProvider.get());
  }

  public static TaskStore_Factory create(Provider<PatternService> patternServiceProvider,
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new TaskStore_Factory(patternServiceProvider, databaseHelperProvider);
  }

  /**
   * The service comes before the helper here, whereas the sync factories in this package pass the
   * helper first. The order must match the TaskStore constructor.
   */
  public static TaskStore newInstance(PatternService patternService,
      PatternDatabaseHelper databaseHelper) {
    return new TaskStore(patternService, databaseHelper);
  }
}
