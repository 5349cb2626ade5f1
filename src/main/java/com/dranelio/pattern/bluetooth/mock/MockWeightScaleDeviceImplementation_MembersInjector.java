/*
 * Injects the linkedDeviceStore field of a MockWeightScaleDeviceImplementation through Dagger's
 * MembersInjector contract. The provider is held from construction and queried once per
 * injectMembers call. Its value goes through the static injectLinkedDeviceStore helper, which can
 * also be called on its own.
 */
package com.dranelio.pattern.bluetooth.mock;

import com.dranelio.pattern.persistence.LinkedDeviceStore;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class MockWeightScaleDeviceImplementation_MembersInjector implements
    MembersInjector<MockWeightScaleDeviceImplementation> {
  private final Provider<LinkedDeviceStore> linkedDeviceStoreProvider;

  public MockWeightScaleDeviceImplementation_MembersInjector(
      Provider<LinkedDeviceStore> linkedDeviceStoreProvider) {
    this.linkedDeviceStoreProvider = linkedDeviceStoreProvider;
  }

  public static MembersInjector<MockWeightScaleDeviceImplementation> create(
      Provider<LinkedDeviceStore> linkedDeviceStoreProvider) {
    return new MockWeightScaleDeviceImplementation_MembersInjector(linkedDeviceStoreProvider);
  }

  /**
   * Calling this again on the same instance fetches another value from the provider and overwrites
   * the field.
   */
  @Override
  public void injectMembers(MockWeightScaleDeviceImplementation instance) {
    injectLinkedDeviceStore(instance, linkedDeviceStoreProvider.get());
  }

  /**
   * Plain assignment with no null check; the annotation names the target field by its fully
   * qualified name.
   */
  @InjectedFieldSignature("com.dranelio.pattern.bluetooth.mock.MockWeightScaleDeviceImplementation.linkedDeviceStore")
  public static void injectLinkedDeviceStore(MockWeightScaleDeviceImplementation instance,
      LinkedDeviceStore linkedDeviceStore) {
    instance.linkedDeviceStore = linkedDeviceStore;
  }
}
