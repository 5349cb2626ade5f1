/*
 * Fills the analyticsLogger field of an AppVersionFeedbackActivity that already exists.
 * injectMembers takes one AnalyticsLogger from the stored provider and passes it to the static
 * setter, which writes the field directly.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppVersionFeedbackActivity_MembersInjector implements MembersInjector<AppVersionFeedbackActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public AppVersionFeedbackActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<AppVersionFeedbackActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new AppVersionFeedbackActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(AppVersionFeedbackActivity instance) {
    // get() runs again on every call, so each injection makes its own lookup, and a null result is
    // stored as it is.
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(AppVersionFeedbackActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
