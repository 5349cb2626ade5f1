/*
 * Fills four dependency fields of a ChatAliasFragment from Dagger providers. The constructor and
 * create only store the providers, and nothing is resolved until injectMembers runs. injectMembers
 * calls each provider's get once and hands the value to a matching static setter. The static
 * setters write the fragment's fields directly, so those fields must be visible within this
 * package. The setters can also be called on their own with a value obtained some other way.
 */
package com.dranelio.pattern.fragment;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatAliasFragment_MembersInjector
    implements MembersInjector<ChatAliasFragment> {
  /**
   * Stored unresolved. get is called again on every injectMembers call, so whether fragments share
   * one PatternService depends on how the binding is scoped.
   */
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ChatAliasFragment_MembersInjector(
      Provider<PatternService> patternServiceProvider,
      Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ChatAliasFragment> create(
      Provider<PatternService> patternServiceProvider,
      Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ChatAliasFragment_MembersInjector(
        patternServiceProvider,
        userSyncProvider,
        groupMemberSyncProvider,
        analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ChatAliasFragment instance) {
    // The order matters when something fails. If a provider's get throws, the fields set above it
    // stay set and the ones below keep their old values. With a null instance, the first get still
    // runs before the assignment throws NullPointerException.
    injectPatternService(instance, patternServiceProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(
      ChatAliasFragment instance, PatternService patternService) {
    instance.patternService = patternService;
  }

  public static void injectUserSync(ChatAliasFragment instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(
      ChatAliasFragment instance, GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectAnalyticsLogger(
      ChatAliasFragment instance, AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
