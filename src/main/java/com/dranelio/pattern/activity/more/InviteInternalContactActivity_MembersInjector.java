/*
 * Fills InviteInternalContactActivity's two injected fields from providers. Each call to
 * injectMembers takes a fresh get() from each provider, setting the service and then the logger.
 * The static setters assign the package-private fields directly, which is why this class sits in
 * the activity's package. create gives the same result as calling the constructor.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteInternalContactActivity_MembersInjector implements MembersInjector<InviteInternalContactActivity> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public InviteInternalContactActivity_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<InviteInternalContactActivity> create(
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new InviteInternalContactActivity_MembersInjector(patternServiceProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(InviteInternalContactActivity instance) {
    // The activity calls inject before inflating its layout in onCreate, so both fields are ready
    // when logOpenActivity and the click handlers run.
    injectPatternService(instance, patternServiceProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(InviteInternalContactActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(InviteInternalContactActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
