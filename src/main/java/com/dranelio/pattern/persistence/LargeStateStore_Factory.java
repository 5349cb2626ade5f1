/*
 * Supplies LargeStateStore instances for Dagger, built from the database helper alone. get fetches
 * the helper from its provider on each call and passes it to newInstance, which constructs a new
 * store every time.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LargeStateStore_Factory implements Factory<LargeStateStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public LargeStateStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LargeStateStore get() {
    return newInstance(databaseHelperProvider.get());
  }

  public static LargeStateStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new LargeStateStore_Factory(databaseHelperProvider);
  }

  public static LargeStateStore newInstance(PatternDatabaseHelper databaseHelper) {
    return new LargeStateStore(databaseHelper);
  }
}
