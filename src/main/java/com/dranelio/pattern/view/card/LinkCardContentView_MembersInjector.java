/*
 * Sets the analytics logger field on a LinkCardContentView by taking one instance from a Provider
 * and assigning it directly to the view's field, so that field has to be reachable from this
 * package and is filled only after the view object already exists.
 */
package com.dranelio.pattern.view.card;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkCardContentView_MembersInjector implements MembersInjector<LinkCardContentView> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public LinkCardContentView_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<LinkCardContentView> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new LinkCardContentView_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(LinkCardContentView instance) {
    // The provider is asked on every call, so injecting the same view twice can hand over a
    // different logger depending on how that binding is scoped.
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(LinkCardContentView instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
