/*
 * Dagger factory that builds a BluetoothServiceLauncher around a BleManager. get asks the stored
 * provider for a BleManager each time and passes it to newInstance, so every call yields a new
 * launcher, while newInstance lets callers supply the manager directly.
 */
package com.dranelio.pattern.bluetooth;

import com.idevicesinc.sweetblue.BleManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothServiceLauncher_Factory implements Factory<BluetoothServiceLauncher> {
  private final Provider<BleManager> possibleBleManagerProvider;

  public BluetoothServiceLauncher_Factory(Provider<BleManager> possibleBleManagerProvider) {
    this.possibleBleManagerProvider = possibleBleManagerProvider;
  }

  @Override
  public BluetoothServiceLauncher get() {
    return newInstance(possibleBleManagerProvider.get());
  }

  public static BluetoothServiceLauncher_Factory create(
      Provider<BleManager> possibleBleManagerProvider) {
    return new BluetoothServiceLauncher_Factory(possibleBleManagerProvider);
  }

  /**
   * Passes the manager through unchanged; how a null manager is handled is up to the
   * BluetoothServiceLauncher constructor.
   */
  public static BluetoothServiceLauncher newInstance(BleManager possibleBleManager) {
    return new BluetoothServiceLauncher(possibleBleManager);
  }
}
