/*
 * Fills a ShareReceiverActivity's session holder, group-member sync, plan sync and logger. create
 * or the constructor stores one provider for each. injectMembers then resolves them in that order
 * and assigns each result through its static setter. No field is read back or checked after it is
 * written.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.auth.SessionHolder;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareReceiverActivity_MembersInjector
    implements MembersInjector<ShareReceiverActivity> {
  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ShareReceiverActivity_MembersInjector(Provider<SessionHolder> sessionHolderProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    // Storing the providers costs nothing at build time, because the dependencies themselves are
    // not created until injection.
    this.sessionHolderProvider = sessionHolderProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ShareReceiverActivity> create(
      Provider<SessionHolder> sessionHolderProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ShareReceiverActivity_MembersInjector(sessionHolderProvider, groupMemberSyncProvider, planSyncProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ShareReceiverActivity instance) {
    // The session holder is set first. A failing provider further down therefore leaves the
    // activity with a session holder but without the later fields.
    injectSessionHolder(instance, sessionHolderProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectSessionHolder(ShareReceiverActivity instance,
      SessionHolder sessionHolder) {
    // The static setter can also be used alone, for example by a subclass's injector, which then
    // bypasses the providers entirely.
    instance.sessionHolder = sessionHolder;
  }

  public static void injectGroupMemberSync(ShareReceiverActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(ShareReceiverActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectAnalyticsLogger(ShareReceiverActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
