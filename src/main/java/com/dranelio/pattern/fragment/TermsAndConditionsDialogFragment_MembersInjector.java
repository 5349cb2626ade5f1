/*
 * Sets the analytics logger field of a TermsAndConditionsDialogFragment from a single stored
 * provider. injectMembers calls get on that provider each time it runs, so repeated calls reassign
 * the field.
 */
package com.dranelio.pattern.fragment;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndConditionsDialogFragment_MembersInjector
    implements MembersInjector<TermsAndConditionsDialogFragment> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public TermsAndConditionsDialogFragment_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<TermsAndConditionsDialogFragment> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new TermsAndConditionsDialogFragment_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(TermsAndConditionsDialogFragment instance) {
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Assigns the field directly, so it can also supply a logger obtained some other way. A null
   * instance throws NullPointerException, and a null logger is stored as is.
   */
  public static void injectAnalyticsLogger(
      TermsAndConditionsDialogFragment instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
