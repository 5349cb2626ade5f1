/*
 * Assigns five dependencies to a MoreActivity: three sync objects, a ZendeskController and an
 * AnalyticsLogger. Unlike the child-screen injectors beside it, it does not route the logger
 * through the MoreChildActivity injector. It writes the analyticsLogger field through its own
 * setter instead. injectMembers pulls one value from each provider per call, in the order the
 * fields are declared, and assigns each value through the matching static setter.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.support.ZendeskController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreActivity_MembersInjector implements MembersInjector<MoreActivity> {
  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<ZendeskController> zendeskControllerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public MoreActivity_MembersInjector(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<ZendeskController> zendeskControllerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.zendeskControllerProvider = zendeskControllerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<MoreActivity> create(Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<ZendeskController> zendeskControllerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new MoreActivity_MembersInjector(userSyncProvider, groupMemberSyncProvider, planSyncProvider, zendeskControllerProvider, analyticsLoggerProvider);
  }

  /**
   * Values are fetched here and not in the constructor, so no provider is touched when the
   * injector is built. Each call to injectMembers fetches from all five providers again and
   * overwrites the fields.
   */
  @Override
  public void injectMembers(MoreActivity instance) {
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
    injectZendeskController(instance, zendeskControllerProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectUserSync(MoreActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(MoreActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(MoreActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectZendeskController(MoreActivity instance,
      ZendeskController zendeskController) {
    instance.zendeskController = zendeskController;
  }

  /**
   * Writes MoreActivity's analyticsLogger field directly; the MoreChildActivity injector's setter
   * of the same name takes a different parameter type and is not used here.
   */
  public static void injectAnalyticsLogger(MoreActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
