/*
 * Fills a PlanFragment's plan sync, group member sync and analytics logger fields. The constructor
 * and create keep the providers without calling them. injectMembers resolves each provider with
 * get in turn and passes the result to a static setter. Each setter assigns the package-visible
 * field directly, so the setters also work for a caller that already holds the values.
 */
package com.dranelio.pattern.fragment;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanFragment_MembersInjector implements MembersInjector<PlanFragment> {
  private final Provider<PlanSync> planSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public PlanFragment_MembersInjector(
      Provider<PlanSync> planSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.planSyncProvider = planSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<PlanFragment> create(
      Provider<PlanSync> planSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new PlanFragment_MembersInjector(
        planSyncProvider, groupMemberSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(PlanFragment instance) {
    // Each get runs once per injectMembers call, in this order. If one throws, the fields before
    // it are already written and the rest keep their earlier values.
    injectPlanSync(instance, planSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPlanSync(PlanFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectGroupMemberSync(
      PlanFragment instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectAnalyticsLogger(
      PlanFragment instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
