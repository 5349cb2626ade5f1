/*
 * Builds HomeFeedBuilder objects for dependency injection: get pulls one GroupChatSync from the
 * stored provider and hands it to newInstance, so every call constructs a new HomeFeedBuilder.
 * Whether the GroupChatSync is shared depends on the provider passed in.
 */
package com.dranelio.pattern.adapter.home;

import com.dranelio.pattern.persistence.GroupChatSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFeedBuilder_Factory implements Factory<HomeFeedBuilder> {
  private final Provider<GroupChatSync> groupChatSyncProvider;

  public HomeFeedBuilder_Factory(Provider<GroupChatSync> groupChatSyncProvider) {
    this.groupChatSyncProvider = groupChatSyncProvider;
  }

  @Override
  public HomeFeedBuilder get() {
    return newInstance(groupChatSyncProvider.get());
  }

  public static HomeFeedBuilder_Factory create(Provider<GroupChatSync> groupChatSyncProvider) {
    return new HomeFeedBuilder_Factory(groupChatSyncProvider);
  }

  /**
   * Lets callers that already hold a GroupChatSync construct a builder without going through a
   * provider.
   */
  public static HomeFeedBuilder newInstance(GroupChatSync groupChatSync) {
    return new HomeFeedBuilder(groupChatSync);
  }
}
