/*
 * Fills a PlanHeaderFragment's plan sync, challenge sync and group member sync fields from three
 * Dagger providers. Construction only stores the providers. injectMembers calls get on each
 * provider and passes the value to a static setter. The setters can also be used alone when the
 * caller already has the dependencies.
 */
package com.dranelio.pattern.fragment;

import com.dranelio.pattern.persistence.ChallengeSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.PlanSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanHeaderFragment_MembersInjector
    implements MembersInjector<PlanHeaderFragment> {
  /**
   * Unresolved until injectMembers runs. Calling injectMembers twice calls get twice and
   * overwrites the field with whatever the second call returns.
   */
  private final Provider<PlanSync> planSyncProvider;

  private final Provider<ChallengeSync> challengeSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public PlanHeaderFragment_MembersInjector(
      Provider<PlanSync> planSyncProvider,
      Provider<ChallengeSync> challengeSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.planSyncProvider = planSyncProvider;
    this.challengeSyncProvider = challengeSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<PlanHeaderFragment> create(
      Provider<PlanSync> planSyncProvider,
      Provider<ChallengeSync> challengeSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new PlanHeaderFragment_MembersInjector(
        planSyncProvider, challengeSyncProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(PlanHeaderFragment instance) {
    // The setters run in this order, so a throwing provider leaves the earlier fields set and the
    // later ones untouched.
    injectPlanSync(instance, planSyncProvider.get());
    injectChallengeSync(instance, challengeSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  public static void injectPlanSync(PlanHeaderFragment instance, PlanSync planSync) {
    instance.planSync = planSync;
  }

  public static void injectChallengeSync(
      PlanHeaderFragment instance, ChallengeSync challengeSync) {
    instance.challengeSync = challengeSync;
  }

  public static void injectGroupMemberSync(
      PlanHeaderFragment instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
