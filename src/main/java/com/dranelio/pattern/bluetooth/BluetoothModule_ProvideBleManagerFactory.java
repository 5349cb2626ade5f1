/*
 * Supplies a SweetBlue BleManager by delegating to the provideBleManager method of a
 * BluetoothModule instance. Unlike the other factories, it holds the module object itself rather
 * than a provider of it, alongside providers for the Context and BluetoothHelper. get resolves
 * those two and hands all three to the static provideBleManager.
 */
package com.dranelio.pattern.bluetooth;

import android.content.Context;

import com.idevicesinc.sweetblue.BleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothModule_ProvideBleManagerFactory implements Factory<BleManager> {
  private final BluetoothModule module;
  private final Provider<Context> contextProvider;
  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  public BluetoothModule_ProvideBleManagerFactory(BluetoothModule module,
      Provider<Context> contextProvider, Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  @Override
  public BleManager get() {
    // Whether repeated calls share a BleManager depends on BluetoothModule.provideBleManager, not
    // on this factory.
    return provideBleManager(module, contextProvider.get(), bluetoothHelperProvider.get());
  }

  public static BluetoothModule_ProvideBleManagerFactory create(BluetoothModule module,
      Provider<Context> contextProvider, Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new BluetoothModule_ProvideBleManagerFactory(module, contextProvider, bluetoothHelperProvider);
  }

  public static BleManager provideBleManager(BluetoothModule instance, Context context,
      BluetoothHelper bluetoothHelper) {
    return instance.provideBleManager(context, bluetoothHelper);
  }
}
