/*
 * Sets the sessionHolder field of SharedSessionHolder.Injector, taking the value from a
 * SessionHolder provider each time injectMembers runs and writing it through the static
 * injectSessionHolder.
 */
package com.dranelio.pattern.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedSessionHolder_Injector_MembersInjector implements MembersInjector<SharedSessionHolder.Injector> {
  private final Provider<SessionHolder> sessionHolderProvider;

  public SharedSessionHolder_Injector_MembersInjector(
      Provider<SessionHolder> sessionHolderProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
  }

  public static MembersInjector<SharedSessionHolder.Injector> create(
      Provider<SessionHolder> sessionHolderProvider) {
    return new SharedSessionHolder_Injector_MembersInjector(sessionHolderProvider);
  }

  @Override
  public void injectMembers(SharedSessionHolder.Injector instance) {
    // Each injection asks the provider again, so two injected instances share a SessionHolder only
    // if the provider returns the same object.
    injectSessionHolder(instance, sessionHolderProvider.get());
  }

  public static void injectSessionHolder(SharedSessionHolder.Injector instance,
      SessionHolder sessionHolder) {
    instance.sessionHolder = sessionHolder;
  }
}
