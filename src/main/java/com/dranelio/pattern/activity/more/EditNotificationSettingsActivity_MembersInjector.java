/*
 * Sets the analytics logger and PatternService fields on an EditNotificationSettingsActivity from
 * two stored providers. Each injectMembers call fetches a value from each provider again. It sets
 * the logger through the MoreChildActivity injector's setter, because the logger field belongs to
 * that parent type, and then sets the service through this class's own static setter.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditNotificationSettingsActivity_MembersInjector implements MembersInjector<EditNotificationSettingsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  public EditNotificationSettingsActivity_MembersInjector(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<EditNotificationSettingsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    return new EditNotificationSettingsActivity_MembersInjector(analyticsLoggerProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(EditNotificationSettingsActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Static so that other code can set this one field without building an injector; a null instance
   * throws NullPointerException.
   */
  public static void injectPatternService(EditNotificationSettingsActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
