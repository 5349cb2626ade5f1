package com.dranelio.pattern.view.card;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.bluetooth.BluetoothHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleLabelCardContentView_MembersInjector implements MembersInjector<SingleLabelCardContentView> {
  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public SingleLabelCardContentView_MembersInjector(Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  public static MembersInjector<SingleLabelCardContentView> create(
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new SingleLabelCardContentView_MembersInjector(bluetoothHelperProvider, objectMapperProvider);
  }

  @Override
  public void injectMembers(SingleLabelCardContentView instance) {
    // Fields are set one after the other, so if the Bluetooth helper provider throws, the
    // ObjectMapper field is left as it was.
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
    injectObjectMapper(instance, objectMapperProvider.get());
  }

  public static void injectBluetoothHelper(SingleLabelCardContentView instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }

  public static void injectObjectMapper(SingleLabelCardContentView instance,
      ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }
}
