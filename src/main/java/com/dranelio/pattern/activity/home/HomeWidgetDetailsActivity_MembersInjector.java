/*
 * Gives a HomeWidgetDetailsActivity its analytics logger. injectMembers fetches the logger from
 * the stored provider and assigns it directly to the activity's field. The static setter does the
 * same with a logger the caller supplies.
 */
package com.dranelio.pattern.activity.home;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWidgetDetailsActivity_MembersInjector implements MembersInjector<HomeWidgetDetailsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public HomeWidgetDetailsActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<HomeWidgetDetailsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new HomeWidgetDetailsActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(HomeWidgetDetailsActivity instance) {
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(HomeWidgetDetailsActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
