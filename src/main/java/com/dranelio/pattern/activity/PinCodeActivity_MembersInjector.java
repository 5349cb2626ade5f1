/*
 * Fills a PinCodeActivity's four fields: the PIN helper, a lifecycle listener, the biometric
 * helper and the logger. Each is taken from a provider that the constructor stores. injectMembers
 * resolves the providers and writes each result through a static setter. The same setters can be
 * called on their own, for example by a subclass's injector.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener;
import com.dranelio.pattern.security.BiometricHelper;
import com.dranelio.pattern.security.PinCodeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCodeActivity_MembersInjector implements MembersInjector<PinCodeActivity> {
  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  private final Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider;

  private final Provider<BiometricHelper> biometricHelperProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public PinCodeActivity_MembersInjector(Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    // The providers are only stored here; none of them is asked for a value until injectMembers
    // runs.
    this.pinCodeHelperProvider = pinCodeHelperProvider;
    this.pinCodeLifecycleListenerProvider = pinCodeLifecycleListenerProvider;
    this.biometricHelperProvider = biometricHelperProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<PinCodeActivity> create(
      Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<PinCodeLifecycleListener> pinCodeLifecycleListenerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new PinCodeActivity_MembersInjector(pinCodeHelperProvider, pinCodeLifecycleListenerProvider, biometricHelperProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(PinCodeActivity instance) {
    // Each call resolves all four providers again, so injecting the same activity twice replaces
    // every field with whatever the providers return at that moment.
    injectPinCodeHelper(instance, pinCodeHelperProvider.get());
    injectPinCodeLifecycleListener(instance, pinCodeLifecycleListenerProvider.get());
    injectBiometricHelper(instance, biometricHelperProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPinCodeHelper(PinCodeActivity instance, PinCodeHelper pinCodeHelper) {
    // Whatever is passed, null included, is stored unchanged.
    instance.pinCodeHelper = pinCodeHelper;
  }

  public static void injectPinCodeLifecycleListener(PinCodeActivity instance,
      PinCodeLifecycleListener pinCodeLifecycleListener) {
    // The activity holds this listener by plain assignment, so the listener is shared with any
    // other holder that the provider also hands it to.
    instance.pinCodeLifecycleListener = pinCodeLifecycleListener;
  }

  public static void injectBiometricHelper(PinCodeActivity instance,
      BiometricHelper biometricHelper) {
    instance.biometricHelper = biometricHelper;
  }

  public static void injectAnalyticsLogger(PinCodeActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
