/*
 * Sets the logoutObserver field on a SharedLogoutObserver.Injector from a Dagger provider. The
 * provider is stored at construction and only called when injectMembers runs, which passes its
 * value to the static injectLogoutObserver helper.
 */
package com.dranelio.pattern.auth;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class SharedLogoutObserver_Injector_MembersInjector implements MembersInjector<SharedLogoutObserver.Injector> {
  private final Provider<LogoutObserver> logoutObserverProvider;

  public SharedLogoutObserver_Injector_MembersInjector(
      Provider<LogoutObserver> logoutObserverProvider) {
    this.logoutObserverProvider = logoutObserverProvider;
  }

  public static MembersInjector<SharedLogoutObserver.Injector> create(
      Provider<LogoutObserver> logoutObserverProvider) {
    return new SharedLogoutObserver_Injector_MembersInjector(logoutObserverProvider);
  }

  @Override
  public void injectMembers(SharedLogoutObserver.Injector instance) {
    injectLogoutObserver(instance, logoutObserverProvider.get());
  }

  /**
   * Public static so the field can be set without a provider; the value is written as given, null
   * included, and replaces any earlier one.
   */
  @InjectedFieldSignature("com.dranelio.pattern.auth.SharedLogoutObserver.Injector.logoutObserver")
  public static void injectLogoutObserver(SharedLogoutObserver.Injector instance,
      LogoutObserver logoutObserver) {
    instance.logoutObserver = logoutObserver;
  }
}
