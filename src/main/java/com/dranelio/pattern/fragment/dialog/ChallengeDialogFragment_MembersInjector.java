/*
 * Fills the challengeSync and analyticsLogger fields of a ChallengeDialogFragment through Dagger's
 * MembersInjector interface. The two providers are held from construction or create and read only
 * when injectMembers runs. The static inject methods each set one field from a value the caller
 * already holds.
 */
package com.dranelio.pattern.fragment.dialog;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.ChallengeSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChallengeDialogFragment_MembersInjector
    implements MembersInjector<ChallengeDialogFragment> {
  private final Provider<ChallengeSync> challengeSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ChallengeDialogFragment_MembersInjector(
      Provider<ChallengeSync> challengeSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.challengeSyncProvider = challengeSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ChallengeDialogFragment> create(
      Provider<ChallengeSync> challengeSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ChallengeDialogFragment_MembersInjector(
        challengeSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ChallengeDialogFragment instance) {
    // Each call asks both providers for a value once and writes straight into the fields, so the
    // fragment's fields must be visible from this package. A null instance throws
    // NullPointerException here.
    instance.challengeSync = challengeSyncProvider.get();
    instance.analyticsLogger = analyticsLoggerProvider.get();
  }

  public static void injectChallengeSync(
      ChallengeDialogFragment instance, ChallengeSync challengeSync) {
    instance.challengeSync = challengeSync;
  }

  public static void injectAnalyticsLogger(
      ChallengeDialogFragment instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
