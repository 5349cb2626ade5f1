package com.dranelio.pattern.lifecycle;

import dagger.internal.Factory;

/**
 * Produces a new ConnectPairedDevicesLifecycleListener per get(). The listener takes nothing; it
 * starts the Bluetooth service itself through BluetoothService.connectPairedDevices.
 */
public final class ConnectPairedDevicesLifecycleListener_Factory implements Factory<ConnectPairedDevicesLifecycleListener> {
  @Override
  public ConnectPairedDevicesLifecycleListener get() {
    return newInstance();
  }

  public static ConnectPairedDevicesLifecycleListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectPairedDevicesLifecycleListener newInstance() {
    return new ConnectPairedDevicesLifecycleListener();
  }

  private static final class InstanceHolder {
    static final ConnectPairedDevicesLifecycleListener_Factory INSTANCE = new ConnectPairedDevicesLifecycleListener_Factory();
  }
}
