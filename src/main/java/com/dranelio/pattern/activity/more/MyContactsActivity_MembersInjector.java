/*
 * Fills MyContactsActivity's four injected dependencies from providers. The analytics logger goes
 * through MoreChildActivity_MembersInjector's static setter, while userSync, planSync and
 * patternService are set by this class's own static setters. Each call to injectMembers takes a
 * fresh get() from every provider, in the order logger, user sync, plan sync, service. The setters
 * write package-private fields directly, so this class has to share the activity's package.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContactsActivity_MembersInjector implements MembersInjector<MyContactsActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  public MyContactsActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<PatternService> patternServiceProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
  }

  public static MembersInjector<MyContactsActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<PlanSync> planSyncProvider, Provider<PatternService> patternServiceProvider) {
    return new MyContactsActivity_MembersInjector(analyticsLoggerProvider, userSyncProvider, planSyncProvider, patternServiceProvider);
  }

  @Override
  public void injectMembers(MyContactsActivity instance) {
    // The logger field is declared on MoreChildActivity rather than on MyContactsActivity, so it
    // is set through that class's injector instead of a setter here.
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
  }

  /**
   * Writes the field directly; the caller supplies the value, and it is not checked here.
   */
  public static void injectUserSync(MyContactsActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectPlanSync(MyContactsActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectPatternService(MyContactsActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }
}
