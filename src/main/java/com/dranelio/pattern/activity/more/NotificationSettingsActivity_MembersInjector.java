/*
 * Sets a NotificationSettingsActivity's AnalyticsLogger and PatternService from two providers held
 * since construction. Each injectMembers call asks both providers again. It hands the logger to
 * the MoreChildActivity injector's setter, which writes the field this activity has as a
 * MoreChildActivity, and then assigns the service through the static setter below.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsActivity_MembersInjector implements MembersInjector<NotificationSettingsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  public NotificationSettingsActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<NotificationSettingsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    return new NotificationSettingsActivity_MembersInjector(analyticsLoggerProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Assigns whatever it is given, null included, with no check here; a null instance throws
   * NullPointerException.
   */
  public static void injectPatternService(NotificationSettingsActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
