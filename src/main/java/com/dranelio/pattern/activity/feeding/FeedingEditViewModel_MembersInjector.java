/*
 * Gives a FeedingEditViewModel its network service and group member sync after it has been
 * constructed. injectMembers reads both providers on every call and hands the values to static
 * setters that assign the fields directly, so those fields must be visible from this package.
 */
package com.dranelio.pattern.activity.feeding;

import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedingEditViewModel_MembersInjector implements MembersInjector<FeedingEditViewModel> {
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public FeedingEditViewModel_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<FeedingEditViewModel> create(
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new FeedingEditViewModel_MembersInjector(patternServiceProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(FeedingEditViewModel instance) {
    // The service is set first. If the group member sync provider then throws, the view model
    // keeps the service but not the sync.
    injectPatternService(instance, patternServiceProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  public static void injectPatternService(FeedingEditViewModel instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectGroupMemberSync(FeedingEditViewModel instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
