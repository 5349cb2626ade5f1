/*
 * Fills the analyticsLogger field of a ChatAliasActivity that already exists. injectMembers takes
 * one instance from the stored provider and passes it to the static setter.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatAliasActivity_MembersInjector implements MembersInjector<ChatAliasActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ChatAliasActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ChatAliasActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ChatAliasActivity_MembersInjector(analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ChatAliasActivity instance) {
    // get() runs on each call, so injecting two activities performs two lookups.
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectAnalyticsLogger(ChatAliasActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
