/*
 * Fills the two injectable fields of a BluetoothScanningActivity from stored Dagger providers. The
 * constructor or create only keeps the providers. Each injectMembers call pulls one value from
 * each provider and hands it to a static setter. The analytics logger goes through the
 * MoreChildActivity injector's setter, so the field written is the one this activity gets from
 * that parent type.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.bluetooth.BluetoothHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothScanningActivity_MembersInjector implements MembersInjector<BluetoothScanningActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  public BluetoothScanningActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  public static MembersInjector<BluetoothScanningActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new BluetoothScanningActivity_MembersInjector(analyticsLoggerProvider, bluetoothHelperProvider);
  }

  @Override
  public void injectMembers(BluetoothScanningActivity instance) {
    // The parent-type field is set first; if a provider throws at this point, bluetoothHelper is
    // left unassigned.
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
  }

  public static void injectBluetoothHelper(BluetoothScanningActivity instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }
}
