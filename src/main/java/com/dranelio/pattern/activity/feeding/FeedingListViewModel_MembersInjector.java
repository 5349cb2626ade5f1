/*
 * Injects the same two dependency types as the feeding edit injector, here into a
 * FeedingListViewModel that already exists. Both providers are kept for the injector's lifetime
 * and asked for a value on each injectMembers call. The values are assigned to the view model's
 * fields unchanged.
 */
package com.dranelio.pattern.activity.feeding;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedingListViewModel_MembersInjector implements MembersInjector<FeedingListViewModel> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public FeedingListViewModel_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<FeedingListViewModel> create(
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new FeedingListViewModel_MembersInjector(patternServiceProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(FeedingListViewModel instance) {
    // The service goes in first, then the group member sync, so a failure in the second get leaves
    // only the service assigned.
    injectPatternService(instance, patternServiceProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  public static void injectPatternService(FeedingListViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * Can be called on its own to replace just this field, leaving the service field as it was.
   */
  public static void injectGroupMemberSync(FeedingListViewModel instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
