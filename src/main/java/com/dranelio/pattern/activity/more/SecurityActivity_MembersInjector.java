/*
 * Injects a SecurityActivity with an AnalyticsLogger, a PinCodeHelper and a BiometricHelper. The
 * three providers are kept from construction, and every injectMembers call takes one value from
 * each. The logger is set through the MoreChildActivity injector, since that field is on the
 * parent type. The two security helpers are set through this class's static setters, which write
 * SecurityActivity's non-private fields directly.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.security.BiometricHelper;
import com.dranelio.pattern.security.PinCodeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityActivity_MembersInjector implements MembersInjector<SecurityActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PinCodeHelper> pinCodeHelperProvider;

  private final Provider<BiometricHelper> biometricHelperProvider;

  public SecurityActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<BiometricHelper> biometricHelperProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.pinCodeHelperProvider = pinCodeHelperProvider;
    this.biometricHelperProvider = biometricHelperProvider;
  }

  public static MembersInjector<SecurityActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PinCodeHelper> pinCodeHelperProvider,
      Provider<BiometricHelper> biometricHelperProvider) {
    return new SecurityActivity_MembersInjector(analyticsLoggerProvider, pinCodeHelperProvider, biometricHelperProvider);
  }

  @Override
  public void injectMembers(SecurityActivity instance) {
    // Order is logger, then PIN helper, then biometric helper; if one provider throws, the fields
    // after it keep whatever they held before.
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPinCodeHelper(instance, pinCodeHelperProvider.get());
    injectBiometricHelper(instance, biometricHelperProvider.get());
  }

  /**
   * Static so the PIN helper can be set on its own, without going through the providers.
   */
  public static void injectPinCodeHelper(SecurityActivity instance,
      PinCodeHelper pinCodeHelper) {
    instance.pinCodeHelper = pinCodeHelper;
  }

  public static void injectBiometricHelper(SecurityActivity instance,
      BiometricHelper biometricHelper) {
    instance.biometricHelper = biometricHelper;
  }
}
