/*
 * Sets the analytics logger field on a home-widget selection activity through Dagger's
 * MembersInjector contract. The constructor or create keeps one provider, and each injectMembers
 * call asks it for a logger and writes that logger into the instance.
 */
package com.dranelio.pattern.activity.more.homewidget;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWidgetSelectionActivity_MembersInjector implements MembersInjector<HomeWidgetSelectionActivity> {
  /**
   * This provider is consulted again on every injectMembers call, so whether activities share one
   * logger depends on how the provider was bound.
   */
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public HomeWidgetSelectionActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<HomeWidgetSelectionActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new HomeWidgetSelectionActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(HomeWidgetSelectionActivity instance) {
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(HomeWidgetSelectionActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
