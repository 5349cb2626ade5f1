/*
 * Fills the two dependency fields of an AuthenticationViewModel that already exists. The object is
 * built first and then passed to injectMembers, which takes one value from each stored provider
 * and writes it straight into the matching field through the static setters. The providers are
 * kept for the injector's whole life and are asked again on every injectMembers call, so one
 * injector can serve many instances.
 */
package com.dranelio.pattern.activity.auth;

import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.network.PatternNonAuthenticatedService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationViewModel_MembersInjector implements MembersInjector<AuthenticationViewModel> {
  private final Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  public AuthenticationViewModel_MembersInjector(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    this.patternNonAuthenticatedServiceProvider = patternNonAuthenticatedServiceProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  public static MembersInjector<AuthenticationViewModel> create(
      Provider<PatternNonAuthenticatedService> patternNonAuthenticatedServiceProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    return new AuthenticationViewModel_MembersInjector(patternNonAuthenticatedServiceProvider, sessionHolderProvider);
  }

  @Override
  public void injectMembers(AuthenticationViewModel instance) {
    // The service is set before the session holder. If this first get throws, neither field is
    // written; if the second throws, only the service is set.
    injectPatternNonAuthenticatedService(instance, patternNonAuthenticatedServiceProvider.get());
    injectSessionHolder(instance, sessionHolderProvider.get());
  }

  public static void injectPatternNonAuthenticatedService(AuthenticationViewModel instance,
      PatternNonAuthenticatedService patternNonAuthenticatedService) {
    instance.patternNonAuthenticatedService = patternNonAuthenticatedService;
  }

  public static void injectSessionHolder(AuthenticationViewModel instance,
      SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }
}
