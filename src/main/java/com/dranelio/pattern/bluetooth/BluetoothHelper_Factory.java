/*
 * Builds BluetoothHelper objects whose only dependency is the PatternDatabaseHelper; get pulls it
 * from the provider and newInstance calls the constructor.
 */
package com.dranelio.pattern.bluetooth;

import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothHelper_Factory implements Factory<BluetoothHelper> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  public BluetoothHelper_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public BluetoothHelper get() {
    // A new BluetoothHelper per call; BluetoothModule_ProvideBleManagerFactory and
    // BluetoothService_MembersInjector each take a BluetoothHelper provider that this factory can
    // fill.
    return newInstance(databaseHelperProvider.get());
  }

  public static BluetoothHelper_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider) {
    return new BluetoothHelper_Factory(databaseHelperProvider);
  }

  public static BluetoothHelper newInstance(PatternDatabaseHelper databaseHelper) {
    return new BluetoothHelper(databaseHelper);
  }
}
