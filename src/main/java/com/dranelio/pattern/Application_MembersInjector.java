/*
 * Sets three fields on an Application that already exists, after its construction. injectMembers
 * asks each provider once per call and assigns the result to the matching field, in the order
 * lifecycle handler, survey pre-fetcher, inactive user observer. The static inject methods set one
 * field each and work without an injector instance.
 */
package com.dranelio.pattern;

import com.dranelio.pattern.auth.InactiveUserObserver;
import com.dranelio.pattern.lifecycle.ApplicationLifecycleHandler;
import com.dranelio.pattern.persistence.SurveyPreFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three @Inject fields of Application by direct assignment.
 */
public final class Application_MembersInjector implements MembersInjector<Application> {
  /**
   * Providers stay unresolved until injectMembers, so building the injector creates none of the
   * three objects.
   */
  private final Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider;

  private final Provider<SurveyPreFetcher> surveyPreFetcherProvider;

  private final Provider<InactiveUserObserver> inactiveUserObserverProvider;

  public Application_MembersInjector(Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider, Provider<SurveyPreFetcher> surveyPreFetcherProvider, Provider<InactiveUserObserver> inactiveUserObserverProvider) {
    this.applicationLifecycleHandlerProvider = applicationLifecycleHandlerProvider;
    this.surveyPreFetcherProvider = surveyPreFetcherProvider;
    this.inactiveUserObserverProvider = inactiveUserObserverProvider;
  }

  public static MembersInjector<Application> create(Provider<ApplicationLifecycleHandler> applicationLifecycleHandlerProvider, Provider<SurveyPreFetcher> surveyPreFetcherProvider, Provider<InactiveUserObserver> inactiveUserObserverProvider) {
    return new Application_MembersInjector(applicationLifecycleHandlerProvider, surveyPreFetcherProvider, inactiveUserObserverProvider);
  }

  /**
   * A second call overwrites all three fields with whatever the providers give at that time.
   */
  @Override
  public void injectMembers(Application instance) {
    injectApplicationLifecycleHandler(instance, applicationLifecycleHandlerProvider.get());
    injectSurveyPreFetcher(instance, surveyPreFetcherProvider.get());
    injectInactiveUserObserver(instance, inactiveUserObserverProvider.get());
  }

  /**
   * This is plain field assignment, so the Application fields must not be private; this class
   * shares their package.
   */
  public static void injectApplicationLifecycleHandler(Application instance, ApplicationLifecycleHandler applicationLifecycleHandler) {
    instance.applicationLifecycleHandler = applicationLifecycleHandler;
  }

  public static void injectSurveyPreFetcher(Application instance, SurveyPreFetcher surveyPreFetcher) {
    instance.surveyPreFetcher = surveyPreFetcher;
  }

  public static void injectInactiveUserObserver(Application instance, InactiveUserObserver inactiveUserObserver) {
    instance.inactiveUserObserver = inactiveUserObserver;
  }
}
