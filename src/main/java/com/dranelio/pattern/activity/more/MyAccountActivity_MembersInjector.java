/*
 * Wires a MyAccountActivity with an AnalyticsLogger and three sync objects for the user, group
 * members and plan. The constructor and create only store providers; values are obtained when
 * injectMembers runs, with one get() per provider per call. The logger lands in the field
 * inherited from MoreChildActivity through that injector's static setter. The three sync objects
 * go into MyAccountActivity's own non-private fields through this class's static setters.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountActivity_MembersInjector implements MembersInjector<MyAccountActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  public MyAccountActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<PlanSync> planSyncProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
  }

  public static MembersInjector<MyAccountActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider) {
    return new MyAccountActivity_MembersInjector(analyticsLoggerProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider);
  }

  @Override
  public void injectMembers(MyAccountActivity instance) {
    // Runs first so the parent-type field is set before this type's own. If a later provider
    // throws, the logger is already in place but the sync fields after it are not.
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectPlanSync(instance, planSyncProvider.get());
  }

  public static void injectUserSync(MyAccountActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(MyAccountActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectPlanSync(MyAccountActivity instance, PlanSync planSync) {
    instance.planSync = planSync;
  }
}
