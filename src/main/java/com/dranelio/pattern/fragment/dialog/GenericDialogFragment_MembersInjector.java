/*
 * Supplies the analyticsLogger field of a GenericDialogFragment via Dagger's MembersInjector. The
 * provider is read only in injectMembers, and the static setter writes the field directly.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenericDialogFragment_MembersInjector implements MembersInjector<GenericDialogFragment> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public GenericDialogFragment_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<GenericDialogFragment> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new GenericDialogFragment_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(GenericDialogFragment instance) {
    // Writes the field directly instead of through a setter, which requires analyticsLogger on the
    // fragment to be at least package-visible.
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  public static void injectAnalyticsLogger(GenericDialogFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
