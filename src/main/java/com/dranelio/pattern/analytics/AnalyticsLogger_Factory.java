/*
 * Supplies AnalyticsLogger instances from four providers held since construction. Each get call
 * asks every provider for a value, in the order FirebaseAnalytics, UserSync, ChallengeSync,
 * PlanSync, then passes the values positionally to newInstance. create and the constructor are
 * interchangeable ways to build the factory; newInstance lets code that already has the four
 * objects skip the providers.
 */
package com.dranelio.pattern.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranelio.pattern.persistence.ChallengeSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsLogger_Factory implements Factory<AnalyticsLogger> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  private final Provider<UserSync> userSyncProvider;
  private final Provider<ChallengeSync> challengeSyncProvider;
  private final Provider<PlanSync> planSyncProvider;

  public AnalyticsLogger_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserSync> userSyncProvider, Provider<ChallengeSync> challengeSyncProvider,
      Provider<PlanSync> planSyncProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.userSyncProvider = userSyncProvider;
    this.challengeSyncProvider = challengeSyncProvider;
    this.planSyncProvider = planSyncProvider;
  }

  @Override
  public AnalyticsLogger get() {
    // Provider calls run left to right as Java evaluates arguments, so a provider that throws
    // stops the later ones from being asked and no logger is built.
    return newInstance(firebaseAnalyticsProvider.get(), userSyncProvider.get(), challengeSyncProvider.get(), planSyncProvider.get());
  }

  public static AnalyticsLogger_Factory create(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserSync> userSyncProvider, Provider<ChallengeSync> challengeSyncProvider,
      Provider<PlanSync> planSyncProvider) {
    return new AnalyticsLogger_Factory(firebaseAnalyticsProvider, userSyncProvider, challengeSyncProvider, planSyncProvider);
  }

  public static AnalyticsLogger newInstance(FirebaseAnalytics firebaseAnalytics,
      UserSync userSync, ChallengeSync challengeSync, PlanSync planSync) {
    return new AnalyticsLogger(firebaseAnalytics, userSync, challengeSync, planSync);
  }
}
