/*
 * Produces RecentFoodLogEntryStore instances for Dagger, with the database helper as the only
 * dependency. The helper is taken from its provider each time get runs, and newInstance wraps it
 * in a newly constructed store, so repeated get calls never return the same store object.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentFoodLogEntryStore_Factory implements Factory<RecentFoodLogEntryStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public RecentFoodLogEntryStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public RecentFoodLogEntryStore get() {
    return newInstance(databaseHelperProvider.get());
  }

  public static RecentFoodLogEntryStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new RecentFoodLogEntryStore_Factory(databaseHelperProvider);
  }

  public static RecentFoodLogEntryStore newInstance(PatternDatabaseHelper databaseHelper) {
    return new RecentFoodLogEntryStore(databaseHelper);
  }
}
