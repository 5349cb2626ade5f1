/*
 * Fills the two group-sync fields of a GoalReviewActivity from Dagger providers. The constructor
 * or create keeps the providers, and each injectMembers call takes one value from each, goal sync
 * first, and assigns it through the matching static setter.
 */
package com.dranelio.pattern.activity.goal;

import com.dranelio.pattern.persistence.GroupMemberGoalSync;
import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoalReviewActivity_MembersInjector implements MembersInjector<GoalReviewActivity> {
  private final Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public GoalReviewActivity_MembersInjector(
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.groupMemberGoalSyncProvider = groupMemberGoalSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<GoalReviewActivity> create(
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new GoalReviewActivity_MembersInjector(groupMemberGoalSyncProvider, groupMemberSyncProvider);
  }

  /**
   * Every call fetches from both providers again. If the first get throws, groupMemberSync is left
   * unassigned.
   */
  @Override
  public void injectMembers(GoalReviewActivity instance) {
    injectGroupMemberGoalSync(instance, groupMemberGoalSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  /**
   * Plain field assignment with no check, so a null value is stored as is; it can also be called
   * directly without going through a Provider.
   */
  public static void injectGroupMemberGoalSync(GoalReviewActivity instance,
      GroupMemberGoalSync groupMemberGoalSync) {
    instance.groupMemberGoalSync = groupMemberGoalSync;
  }

  public static void injectGroupMemberSync(GoalReviewActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
