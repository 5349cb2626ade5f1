/*
 * Builds a PinCodeLifecycleListener from a PinCodeHelper. get() draws a helper from the provider
 * held since construction and hands it to newInstance, which runs the listener's constructor.
 * Nothing is cached, so each get() returns a new listener, and newInstance can also be called
 * directly with a ready helper.
 */
package com.dranelio.pattern.lifecycle;

import com.dranelio.pattern.security.PinCodeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinCodeLifecycleListener_Factory implements Factory<PinCodeLifecycleListener> {
  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  public PinCodeLifecycleListener_Factory(Provider<PinCodeHelper> pinCodeHelperProvider) {
    this.pinCodeHelperProvider = pinCodeHelperProvider;
  }

  @Override
  public PinCodeLifecycleListener get() {
    return newInstance(pinCodeHelperProvider.get());
  }

  public static PinCodeLifecycleListener_Factory create(
      Provider<PinCodeHelper> pinCodeHelperProvider) {
    return new PinCodeLifecycleListener_Factory(pinCodeHelperProvider);
  }

  public static PinCodeLifecycleListener newInstance(PinCodeHelper pinCodeHelper) {
    return new PinCodeLifecycleListener(pinCodeHelper);
  }
}
