/*
 * Sets ContactDetailsActivity's two injected fields, the service and the analytics logger, from
 * providers. The constructor and create only store the providers. injectMembers pulls a value from
 * each provider and passes it to the matching static setter. Callers that already hold the values
 * can call those setters directly.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailsActivity_MembersInjector implements MembersInjector<ContactDetailsActivity> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ContactDetailsActivity_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ContactDetailsActivity> create(
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ContactDetailsActivity_MembersInjector(patternServiceProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ContactDetailsActivity instance) {
    // Each injection asks both providers again, service first, then logger.
    injectPatternService(instance, patternServiceProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(ContactDetailsActivity instance,
      PatternService patternService) {
    // A lateinit property exposes its backing field with the property's visibility. internal is
    // public on the JVM, so this Java code can assign it.
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(ContactDetailsActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
