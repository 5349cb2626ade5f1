/*
 * Injects four dependencies into an existing BluetoothService: a BleManager, a BluetoothHelper, an
 * AnalyticsLogger and a MessageUpdater. injectMembers fetches each from its provider and applies
 * it through a static per-member method, so code holding ready objects can inject one member at a
 * time. Three members are assigned as fields; the BleManager goes through the service's
 * setPossibleBleManager method instead.
 */
package com.dranelio.pattern.bluetooth;

import com.idevicesinc.sweetblue.BleManager;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.updater.MessageUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothService_MembersInjector implements MembersInjector<BluetoothService> {
  private final Provider<BleManager> possibleBleManagerProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<MessageUpdater> messageUpdaterProvider;

  public BluetoothService_MembersInjector(Provider<BleManager> possibleBleManagerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<MessageUpdater> messageUpdaterProvider) {
    this.possibleBleManagerProvider = possibleBleManagerProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.messageUpdaterProvider = messageUpdaterProvider;
  }

  public static MembersInjector<BluetoothService> create(
      Provider<BleManager> possibleBleManagerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<MessageUpdater> messageUpdaterProvider) {
    return new BluetoothService_MembersInjector(possibleBleManagerProvider, bluetoothHelperProvider, analyticsLoggerProvider, messageUpdaterProvider);
  }

  @Override
  public void injectMembers(BluetoothService instance) {
    // Members are set in this order, one provider call at a time, so the BleManager setter runs
    // before bluetoothHelper, analyticsLogger and messageUpdater are assigned and sees those
    // fields as they were before this injection. If a provider throws, members set earlier stay
    // set.
    injectPossibleBleManager(instance, possibleBleManagerProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectMessageUpdater(instance, messageUpdaterProvider.get());
  }

  public static void injectPossibleBleManager(BluetoothService instance,
      BleManager possibleBleManager) {
    instance.setPossibleBleManager(possibleBleManager);
  }

  public static void injectBluetoothHelper(BluetoothService instance,
      BluetoothHelper bluetoothHelper) {
    // Direct field writes require these fields to be reachable from this package.
    instance.bluetoothHelper = bluetoothHelper;
  }

  public static void injectAnalyticsLogger(BluetoothService instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectMessageUpdater(BluetoothService instance,
      MessageUpdater messageUpdater) {
    instance.messageUpdater = messageUpdater;
  }
}
