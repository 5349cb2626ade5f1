/*
 * Supplies an IntroTourActivity that already exists with secure storage and an analytics logger.
 * injectMembers takes one instance from each stored provider, secure storage first, and passes
 * each to its static setter, which assigns the field directly.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.security.SecureStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroTourActivity_MembersInjector implements MembersInjector<IntroTourActivity> {
  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public IntroTourActivity_MembersInjector(Provider<SecureStorage> secureStorageProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.secureStorageProvider = secureStorageProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<IntroTourActivity> create(
      Provider<SecureStorage> secureStorageProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new IntroTourActivity_MembersInjector(secureStorageProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(IntroTourActivity instance) {
    // Secure storage is set before the logger; if its provider throws, the logger field is never
    // assigned.
    injectSecureStorage(instance, secureStorageProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectSecureStorage(IntroTourActivity instance,
      SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  /**
   * Public and static, so a caller that already holds a logger can set it without building the
   * injector.
   */
  public static void injectAnalyticsLogger(IntroTourActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
