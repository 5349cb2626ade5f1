/*
 * Sets four dependency fields of a HomeHeaderFragment: user, group member and plan sync objects,
 * plus an analytics logger. injectMembers draws one object from each stored provider, in a fixed
 * order, and passes it to the matching static setter, which writes straight into the fragment's
 * field. Each static setter can also be called alone with a ready value, without any provider. The
 * only state is the four providers, which are fixed at construction.
 */
package com.dranelio.pattern.fragment.home;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeHeaderFragment_MembersInjector implements MembersInjector<HomeHeaderFragment> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks each provider again.
   * Whether that yields a shared object or a new one depends on how the provider was bound.
   */
  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public HomeHeaderFragment_MembersInjector(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<HomeHeaderFragment> create(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new HomeHeaderFragment_MembersInjector(userSyncProvider, groupMemberSyncProvider, planSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(HomeHeaderFragment instance) {
    // Fields fill in this order. If a get() throws, the fields before it stay set and the rest
    // keep their prior values.
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectUserSync(HomeHeaderFragment instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(HomeHeaderFragment instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(HomeHeaderFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectAnalyticsLogger(HomeHeaderFragment instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
