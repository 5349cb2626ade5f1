/*
 * Gives an InactiveUserActivity that already exists its SessionHolder. injectMembers fetches one
 * from the stored provider, and the static setter writes it into the activity's field.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.auth.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InactiveUserActivity_MembersInjector implements MembersInjector<InactiveUserActivity> {
  private final Provider<SessionHolder> sessionHolderProvider;

  public InactiveUserActivity_MembersInjector(Provider<SessionHolder> sessionHolderProvider) {
    this.sessionHolderProvider = sessionHolderProvider;
  }

  public static MembersInjector<InactiveUserActivity> create(
      Provider<SessionHolder> sessionHolderProvider) {
    return new InactiveUserActivity_MembersInjector(sessionHolderProvider);
  }

  @Override
  public void injectMembers(InactiveUserActivity instance) {
    injectSessionHolder(instance, sessionHolderProvider.get());
  }

  public static void injectSessionHolder(InactiveUserActivity instance,
      SessionHolder sessionHolder) {
    // The field is assigned directly from this class, so it cannot be private in the activity.
    instance.sessionHolder = sessionHolder;
  }
}
