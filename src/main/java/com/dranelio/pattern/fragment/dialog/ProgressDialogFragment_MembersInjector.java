/*
 * Injects the analyticsLogger field of a ProgressDialogFragment. create and the constructor only
 * store the provider, and nothing is fetched until injectMembers runs on a fragment.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressDialogFragment_MembersInjector implements MembersInjector<ProgressDialogFragment> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ProgressDialogFragment_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ProgressDialogFragment> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ProgressDialogFragment_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ProgressDialogFragment instance) {
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  /**
   * Sets the field from a logger the caller supplies, bypassing the provider entirely; a null
   * logger is stored as is.
   */
  public static void injectAnalyticsLogger(ProgressDialogFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
