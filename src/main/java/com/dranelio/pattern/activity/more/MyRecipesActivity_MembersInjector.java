/*
 * Gives a MyRecipesActivity its AnalyticsLogger and PatternService from two stored providers.
 * injectMembers calls get() on each provider every time it runs. It passes the logger to the
 * MoreChildActivity injector's setter because the logger field belongs to that parent type, and
 * then assigns the service with this class's static setter.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyRecipesActivity_MembersInjector implements MembersInjector<MyRecipesActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<PatternService> patternServiceProvider;

  public MyRecipesActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<MyRecipesActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<PatternService> patternServiceProvider) {
    return new MyRecipesActivity_MembersInjector(analyticsLoggerProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(MyRecipesActivity instance) {
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  public static void injectPatternService(MyRecipesActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
