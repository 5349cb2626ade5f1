/*
 * Fills the five @Inject fields of RegistrationAcceptActivity from Dagger Provider instances. The
 * constructor or create stores one provider per field. injectMembers then calls get() on each
 * provider and passes the result to the matching static inject method, which writes the field
 * directly. This direct write works because the fields are package-private and this class is in
 * the same package. The static methods can also be called on their own to set a single field.
 */
package com.dranelio.pattern.activity.registration;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so each injectMembers call asks every provider again.
 * Whether that gives a shared or a new object depends on the provider.
 */
public final class RegistrationAcceptActivity_MembersInjector implements MembersInjector<RegistrationAcceptActivity> {
  private final Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public RegistrationAcceptActivity_MembersInjector(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SessionHolder> sessionHolderProvider, Provider<UserSync> userSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternNonAuthenticatedServiceProvider = patternNonAuthenticatedServiceProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.userSyncProvider = userSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the injector typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<RegistrationAcceptActivity> create(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<SessionHolder> sessionHolderProvider, Provider<UserSync> userSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new RegistrationAcceptActivity_MembersInjector(patternNonAuthenticatedServiceProvider, patternServiceProvider, sessionHolderProvider, userSyncProvider, analyticsLoggerProvider);
  }

  /**
   * Assigns the fields in declaration order with one get() call each. It has to run before the
   * activity reads any of these fields, and onCreate calls the component's inject before it first
   * uses analyticsLogger.
   */
  @Override
  public void injectMembers(RegistrationAcceptActivity instance) {
    injectPatternNonAuthenticatedService(instance, patternNonAuthenticatedServiceProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  /**
   * A plain assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectPatternNonAuthenticatedService(RegistrationAcceptActivity instance,
      PatternNonAuthenticatedService patternNonAuthenticatedService) {
    instance.patternNonAuthenticatedService = patternNonAuthenticatedService;
  }

  public static void injectPatternService(RegistrationAcceptActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectSessionHolder(RegistrationAcceptActivity instance,
      SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }

  public static void injectUserSync(RegistrationAcceptActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectAnalyticsLogger(RegistrationAcceptActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
