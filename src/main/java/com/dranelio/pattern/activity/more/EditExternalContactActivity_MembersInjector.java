/*
 * Fills EditExternalContactActivity's two injected fields from providers. Each call to
 * injectMembers takes a fresh get() from both providers, setting the service first and then the
 * logger. The static setters write the package-private fields directly, which is why this class
 * lives in the same package. create returns the same object as the constructor.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditExternalContactActivity_MembersInjector implements MembersInjector<EditExternalContactActivity> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public EditExternalContactActivity_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<EditExternalContactActivity> create(
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new EditExternalContactActivity_MembersInjector(patternServiceProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(EditExternalContactActivity instance) {
    // The activity calls the core component's inject at the start of onCreate, so both fields are
    // set before logOpenActivity uses the logger.
    injectPatternService(instance, patternServiceProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(EditExternalContactActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(EditExternalContactActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
