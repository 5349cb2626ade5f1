/*
 * Fills the analyticsLogger field of a DeterminateProgressDialogFragment for Dagger. The provider
 * given to the constructor or create is kept and read only when injectMembers runs, while
 * injectAnalyticsLogger sets the field from a value already in hand.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeterminateProgressDialogFragment_MembersInjector
    implements MembersInjector<DeterminateProgressDialogFragment> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public DeterminateProgressDialogFragment_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<DeterminateProgressDialogFragment> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new DeterminateProgressDialogFragment_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(DeterminateProgressDialogFragment instance) {
    // Calls get once per injection, so a second injectMembers call on the same fragment overwrites
    // the field with whatever the provider returns then.
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  public static void injectAnalyticsLogger(
      DeterminateProgressDialogFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
