/*
 * Supplies LinkedDeviceStore instances to a Dagger graph from a single database helper provider,
 * which is read on each get call and passed to newInstance.
 */
package com.dranelio.pattern.persistence;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkedDeviceStore_Factory implements Factory<LinkedDeviceStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public LinkedDeviceStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LinkedDeviceStore get() {
    return newInstance(databaseHelperProvider.get());
  }

  public static LinkedDeviceStore_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new LinkedDeviceStore_Factory(databaseHelperProvider);
  }

  /**
   * The database helper is the store's sole dependency; no network service or logout observer is
   * involved.
   */
  public static LinkedDeviceStore newInstance(PatternDatabaseHelper databaseHelper) {
    return new LinkedDeviceStore(databaseHelper);
  }
}
