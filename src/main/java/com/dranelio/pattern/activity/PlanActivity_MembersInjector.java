/*
 * Sets the single logger field of a PlanActivity. The logger is read from the stored provider each
 * time injectMembers runs, and the static setter writes the activity's field directly.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanActivity_MembersInjector implements MembersInjector<PlanActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public PlanActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<PlanActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new PlanActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(PlanActivity instance) {
    // If get throws, the field keeps its previous value.
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(PlanActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
