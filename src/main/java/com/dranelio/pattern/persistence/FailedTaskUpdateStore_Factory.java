/*
 * Builds FailedTaskUpdateStore objects from a PatternDatabaseHelper taken from a Provider. get()
 * asks the provider for the helper each time and passes it to newInstance, which calls the
 * constructor, while create only wraps the provider.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FailedTaskUpdateStore_Factory implements Factory<FailedTaskUpdateStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public FailedTaskUpdateStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public FailedTaskUpdateStore get() {
    // A new store is made per call. Several stores may share one helper if that binding is scoped.
    return newInstance(databaseHelperProvider.get());
  }

  public static FailedTaskUpdateStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new FailedTaskUpdateStore_Factory(databaseHelperProvider);
  }

  public static FailedTaskUpdateStore newInstance(PatternDatabaseHelper databaseHelper) {
    return new FailedTaskUpdateStore(databaseHelper);
  }
}
