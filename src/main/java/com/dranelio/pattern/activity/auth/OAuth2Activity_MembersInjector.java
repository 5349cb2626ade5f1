/*
 * Completes an OAuth2Activity after construction by giving it a session holder and an analytics
 * logger. Each comes from its own provider when injectMembers runs and is stored by direct field
 * assignment. The static create method only forwards to the constructor, and the two static inject
 * methods let a caller set one field without any provider.
 */
package com.dranelio.pattern.activity.auth;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuth2Activity_MembersInjector implements MembersInjector<OAuth2Activity> {
  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public OAuth2Activity_MembersInjector(Provider<SessionHolder> sessionHolderProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<OAuth2Activity> create(Provider<SessionHolder> sessionHolderProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new OAuth2Activity_MembersInjector(sessionHolderProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(OAuth2Activity instance) {
    // The session holder is fetched and stored before the logger, so a failure in the logger's
    // provider leaves the activity with only the session holder set.
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectSessionHolder(OAuth2Activity instance, SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  public static void injectAnalyticsLogger(OAuth2Activity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
