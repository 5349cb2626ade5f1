/*
 * Sets a PhoneNumberVerificationFragment's network service and user sync fields. injectMembers
 * takes one object from each of the two providers held since construction and hands it to the
 * matching static setter, which assigns the fragment field directly. The setters also work alone
 * with a ready value.
 */
package com.dranelio.pattern.fragment.sms;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberVerificationFragment_MembersInjector implements MembersInjector<PhoneNumberVerificationFragment> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<UserSync> userSyncProvider;

  public PhoneNumberVerificationFragment_MembersInjector(
      Provider<PatternService> patternServiceProvider, Provider<UserSync> userSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.userSyncProvider = userSyncProvider;
  }

  public static MembersInjector<PhoneNumberVerificationFragment> create(
      Provider<PatternService> patternServiceProvider, Provider<UserSync> userSyncProvider) {
    return new PhoneNumberVerificationFragment_MembersInjector(patternServiceProvider, userSyncProvider);
  }

  @Override
  public void injectMembers(PhoneNumberVerificationFragment instance) {
    injectPatternService(instance, patternServiceProvider.get());
    injectUserSync(instance, userSyncProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so the fragment field must be visible to this
   * same-package class, and a null argument is stored as given.
   */
  public static void injectPatternService(PhoneNumberVerificationFragment instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectUserSync(PhoneNumberVerificationFragment instance, UserSync userSync) {
    instance.userSync = userSync;
  }
}
