/*
 * Sets the analyticsLogger field of a DurationPickerDialogFragment in one of two ways:
 * injectMembers reads the stored provider at that moment, and the static injectAnalyticsLogger
 * takes a ready logger.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DurationPickerDialogFragment_MembersInjector
    implements MembersInjector<DurationPickerDialogFragment> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public DurationPickerDialogFragment_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<DurationPickerDialogFragment> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new DurationPickerDialogFragment_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(DurationPickerDialogFragment instance) {
    // A null provider passed at construction is not checked there; it fails with
    // NullPointerException only on this line.
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  public static void injectAnalyticsLogger(
      DurationPickerDialogFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
