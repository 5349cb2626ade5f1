package com.dranelio.pattern.lifecycle;

import com.dranelio.pattern.bluetooth.BluetoothServiceLauncher;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces a new ConnectPairedDevicesLifecycleListener per get(). Each one wraps whatever
 * BluetoothServiceLauncher the provider returns.
 */
public final class ConnectPairedDevicesLifecycleListener_Factory implements Factory<ConnectPairedDevicesLifecycleListener> {
  private final Provider<BluetoothServiceLauncher> bluetoothServiceLauncherProvider;

  public ConnectPairedDevicesLifecycleListener_Factory(
      Provider<BluetoothServiceLauncher> bluetoothServiceLauncherProvider) {
    this.bluetoothServiceLauncherProvider = bluetoothServiceLauncherProvider;
  }

  @Override
  public ConnectPairedDevicesLifecycleListener get() {
    // The launcher is resolved here, not in the constructor, so building the factory does not
    // create a launcher.
    return newInstance(bluetoothServiceLauncherProvider.get());
  }

  public static ConnectPairedDevicesLifecycleListener_Factory create(
      Provider<BluetoothServiceLauncher> bluetoothServiceLauncherProvider) {
    return new ConnectPairedDevicesLifecycleListener_Factory(bluetoothServiceLauncherProvider);
  }

  public static ConnectPairedDevicesLifecycleListener newInstance(
      BluetoothServiceLauncher bluetoothServiceLauncher) {
    return new ConnectPairedDevicesLifecycleListener(bluetoothServiceLauncher);
  }
}
