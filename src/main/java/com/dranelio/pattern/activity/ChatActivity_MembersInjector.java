/*
 * Supplies seven dependencies to a ChatActivity that already exists: the service, the HTTP client,
 * three sync objects, the deep-link handler and the analytics logger. The constructor, or the
 * equivalent create factory, stores one provider per dependency. injectMembers then asks each
 * provider for an instance and passes it to a matching static setter that assigns the activity's
 * field directly. The setters are public and static, so other code can set a single field without
 * going through providers.
 */
package com.dranelio.pattern.activity;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.routing.DeepLinkHandler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  /**
   * Providers are kept rather than instances, so nothing is fetched at construction and each
   * injectMembers call does its own lookups.
   */
  private final Provider<PatternService> patternServiceProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ChatActivity_MembersInjector(Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<GroupChatSync> groupChatSyncProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.patternServiceProvider = patternServiceProvider;
    this.httpClientProvider = httpClientProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<GroupChatSync> groupChatSyncProvider,
      Provider<UserSync> userSyncProvider, Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    // Same result as calling the constructor, with the providers passed through in the same order.
    return new ChatActivity_MembersInjector(patternServiceProvider, httpClientProvider, groupChatSyncProvider, userSyncProvider, groupMemberSyncProvider, deepLinkHandlerProvider, analyticsLoggerProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // Fields are filled in this fixed order; if any get() throws, the fields assigned before it
    // keep their values and the rest stay unset.
    injectPatternService(instance, patternServiceProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
    injectGroupChatSync(instance, groupChatSyncProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
    injectDeepLinkHandler(instance, deepLinkHandlerProvider.get());
    injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
  }

  public static void injectPatternService(ChatActivity instance, PatternService patternService) {
    // The field is assigned directly from this class, so it cannot be private in ChatActivity.
    instance.patternService = patternService;
  }

  /**
   * The qualifier records that the field wants the OkHttpClient bound under this name. Nothing in
   * the method checks it, so whoever builds this injector must pass the provider for that named
   * client rather than another OkHttpClient.
   */
  @Named("downloadProgressTracking")
  public static void injectHttpClient(ChatActivity instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectGroupChatSync(ChatActivity instance, GroupChatSync groupChatSync) {
    instance.groupChatSync = groupChatSync;
  }

  public static void injectUserSync(ChatActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectGroupMemberSync(ChatActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }

  public static void injectDeepLinkHandler(ChatActivity instance,
      DeepLinkHandler deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }

  public static void injectAnalyticsLogger(ChatActivity instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }
}
