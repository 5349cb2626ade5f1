/*
 * Supplies a ChatListActivity that already exists with its group-member and group-chat sync
 * objects, the service and the analytics logger. Providers are stored at construction.
 * injectMembers draws one instance from each and routes it through a static setter that assigns
 * the field. The static setters can also be called alone to set a single field.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupMemberSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListActivity_MembersInjector implements MembersInjector<ChatListActivity> {
  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ChatListActivity_MembersInjector(Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<GroupChatSync> groupChatSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ChatListActivity> create(
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<GroupChatSync> groupChatSyncProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ChatListActivity_MembersInjector(groupMemberSyncProvider, groupChatSyncProvider, patternServiceProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ChatListActivity instance) {
    // Group-member sync is assigned first and the logger last; a get() that throws leaves the
    // later fields unset while the earlier ones remain.
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectGroupChatSync(instance, groupChatSyncProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectGroupMemberSync(ChatListActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectGroupChatSync(ChatListActivity instance,
      GroupChatSync groupChatSync) {
    instance.groupChatSync = groupChatSync;
  }

  public static void injectPatternService(ChatListActivity instance,
      PatternService patternService) {
    // Written straight into the field with no null check, so a provider that returns null leaves
    // the activity holding null.
    instance.patternService = patternService;
  }

  public static void injectAnalyticsLogger(ChatListActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
