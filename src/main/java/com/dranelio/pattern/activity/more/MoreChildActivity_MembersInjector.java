/*
 * Injects the single AnalyticsLogger field declared on MoreChildActivity. Its static
 * injectAnalyticsLogger is the shared entry point: the injectors for the child screens call it
 * first to fill the logger field those activities get from this type.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreChildActivity_MembersInjector implements MembersInjector<MoreChildActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public MoreChildActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<MoreChildActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new MoreChildActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(MoreChildActivity instance) {
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * Accepts any MoreChildActivity subtype, which is what lets the other injectors reuse it.
   */
  public static void injectAnalyticsLogger(MoreChildActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
