/*
 * Injects a WeightEntryActivity with the four dependencies it shares with TaskCompletionActivity
 * plus a Bluetooth helper. The constructor only stores the five providers. injectMembers later
 * calls get() on each provider once, routing the inherited four through TaskCompletionActivity's
 * static setters and the helper through the setter here.
 */
package com.dranelio.pattern.activity.weight;

import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity_MembersInjector;
import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.bluetooth.BluetoothHelper;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater;
import com.dranelio.pattern.persistence.updater.TaskUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class WeightEntryActivity_MembersInjector implements MembersInjector<WeightEntryActivity> {
  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<TaskUpdater> taskUpdaterProvider;

  private final Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * The only provider specific to this injector; the other four mirror TaskCompletionActivity's
   * injector field for field.
   */
  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  public WeightEntryActivity_MembersInjector(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.taskStoreProvider = taskStoreProvider;
    this.taskUpdaterProvider = taskUpdaterProvider;
    this.standaloneMeasurementUpdaterProvider = standaloneMeasurementUpdaterProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  /**
   * Forwards its providers unchanged to the constructor, and each call builds a new injector. Two
   * injectors built from the same providers fill instances identically only if those providers
   * return the same objects.
   */
  public static MembersInjector<WeightEntryActivity> create(
      Provider<TaskStore> taskStoreProvider,
      Provider<TaskUpdater> taskUpdaterProvider,
      Provider<StandaloneMeasurementUpdater> standaloneMeasurementUpdaterProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new WeightEntryActivity_MembersInjector(taskStoreProvider, taskUpdaterProvider, standaloneMeasurementUpdaterProvider, analyticsLoggerProvider, bluetoothHelperProvider);
  }

  @Override
  public void injectMembers(WeightEntryActivity instance) {
    // Inherited fields are set before the Bluetooth helper. If an earlier provider throws, the
    // helper field is never assigned for this instance.
    TaskCompletionActivity_MembersInjector.injectTaskStore(instance, taskStoreProvider.get());
    TaskCompletionActivity_MembersInjector.injectTaskUpdater(instance, taskUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectStandaloneMeasurementUpdater(instance, standaloneMeasurementUpdaterProvider.get());
    TaskCompletionActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
  }

  /**
   * Assigns directly with no checks, and the field keeps whatever reference is passed until it is
   * set again.
   */
  public static void injectBluetoothHelper(WeightEntryActivity instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }
}
