/*
 * Sets three fields on a BootCompleteReceiver: a task notification producer, a Bluetooth helper
 * and a coroutine scope. The three providers are fixed at construction. injectMembers pulls one
 * value from each, in that order, and passes it to a static setter that assigns the receiver's
 * field. Each setter can also place a ready value on its own, without any provider.
 */
package com.dranelio.pattern.lifecycle;

import com.dranelio.pattern.bluetooth.BluetoothHelper;
import com.dranelio.pattern.notification.TaskNotificationProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BootCompleteReceiver_MembersInjector implements MembersInjector<BootCompleteReceiver> {
  private final Provider<TaskNotificationProducer> taskNotificationProducerProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public BootCompleteReceiver_MembersInjector(
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.taskNotificationProducerProvider = taskNotificationProducerProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static MembersInjector<BootCompleteReceiver> create(
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new BootCompleteReceiver_MembersInjector(taskNotificationProducerProvider, bluetoothHelperProvider, applicationScopeProvider);
  }

  @Override
  public void injectMembers(BootCompleteReceiver instance) {
    // If a provider throws partway, the fields set before it remain and the later ones are left
    // untouched.
    injectTaskNotificationProducer(instance, taskNotificationProducerProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static void injectTaskNotificationProducer(BootCompleteReceiver instance,
      TaskNotificationProducer taskNotificationProducer) {
    instance.taskNotificationProducer = taskNotificationProducer;
  }

  public static void injectBluetoothHelper(BootCompleteReceiver instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }

  /**
   * The setter stores whatever CoroutineScope it is handed, with no check for null or
   * cancellation.
   */
  public static void injectApplicationScope(BootCompleteReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
