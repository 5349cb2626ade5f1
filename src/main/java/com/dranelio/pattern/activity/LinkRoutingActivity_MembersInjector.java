/*
 * Supplies a LinkRoutingActivity that already exists with a deep-link handler and an analytics
 * logger. Both providers are stored at construction. injectMembers fetches one instance from each,
 * handler first, and assigns them through the static setters.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.routing.DeepLinkHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkRoutingActivity_MembersInjector implements MembersInjector<LinkRoutingActivity> {
  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public LinkRoutingActivity_MembersInjector(Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<LinkRoutingActivity> create(
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new LinkRoutingActivity_MembersInjector(deepLinkHandlerProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(LinkRoutingActivity instance) {
    // get() is called on each injection, so repeated injections each do a fresh lookup; if the
    // handler's provider throws, the logger is never set.
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectDeepLinkHandler(LinkRoutingActivity instance,
      DeepLinkHandler deepLinkHandler) {
    // The field is assigned directly from this class, so it must not be private in the activity.
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectAnalyticsLogger(LinkRoutingActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
