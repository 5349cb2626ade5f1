/*
 * Builds ServerStateSynchronizer instances for injection from fourteen providers: secure storage,
 * the task store, eight sync classes plus a fallback sync manager, two notification producers, and
 * a coroutine scope. create() or the constructor only stores the providers. get() resolves every
 * provider and hands the results to newInstance, which calls the ServerStateSynchronizer
 * constructor directly. Unlike the NetworkModule factories, no module object is involved. There is
 * also no null check on the result, since a constructor cannot yield null.
 */
package com.dranelio.pattern.network;

import com.dranelio.pattern.notification.ChatNotificationProducer;
import com.dranelio.pattern.notification.TaskNotificationProducer;
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync;
import com.dranelio.pattern.persistence.ChallengeSync;
import com.dranelio.pattern.persistence.FallbackSyncManager;
import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.GroupMemberGoalSync;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.MessageSync;
import com.dranelio.pattern.persistence.PlanSync;
import com.dranelio.pattern.persistence.TaskStore;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.security.SecureStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ServerStateSynchronizer_Factory implements Factory<ServerStateSynchronizer> {
  /**
   * Providers are held rather than resolved values, so each get() asks them again; whether the
   * same objects come back depends on each provider's own scoping.
   */
  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider;

  private final Provider<ChallengeSync> challengeSyncProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<PlanSync> planSyncProvider;

  private final Provider<MessageSync> messageSyncProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  private final Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider;

  /**
   * Fallback sync manager passed in alongside the individual sync classes; how the synchronizer
   * chooses between them is decided inside ServerStateSynchronizer.
   */
  private final Provider<FallbackSyncManager> fallbackSyncManagerProvider;

  private final Provider<TaskNotificationProducer> taskNotificationProducerProvider;

  private final Provider<ChatNotificationProducer> chatNotificationProducerProvider;

  /**
   * Coroutine scope handed to the synchronizer as its last constructor argument; it is resolved
   * per get() like every other dependency.
   */
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Parameter order here, in create() and in newInstance() is positional and mirrors the
   * synchronizer constructor. All fourteen types are distinct, so swapping two arguments fails to
   * compile rather than miswiring silently.
   */
  public ServerStateSynchronizer_Factory(Provider<SecureStorage> secureStorageProvider,
      Provider<TaskStore> taskStoreProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<ChallengeSync> challengeSyncProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<MessageSync> messageSyncProvider, Provider<GroupChatSync> groupChatSyncProvider,
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<FallbackSyncManager> fallbackSyncManagerProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<ChatNotificationProducer> chatNotificationProducerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.secureStorageProvider = secureStorageProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.adHocTaskTemplateSyncProvider = adHocTaskTemplateSyncProvider;
    this.challengeSyncProvider = challengeSyncProvider;
    this.userSyncProvider = userSyncProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.planSyncProvider = planSyncProvider;
    this.messageSyncProvider = messageSyncProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
    this.groupMemberGoalSyncProvider = groupMemberGoalSyncProvider;
    this.fallbackSyncManagerProvider = fallbackSyncManagerProvider;
    this.taskNotificationProducerProvider = taskNotificationProducerProvider;
    this.chatNotificationProducerProvider = chatNotificationProducerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ServerStateSynchronizer get() {
    // Resolves all fourteen providers left to right, secure storage first and scope last, and then
    // builds a new synchronizer. Two calls therefore yield two distinct synchronizer objects, even
    // if some of their dependencies are shared.
    return newInstance(secureStorageProvider.get(), taskStoreProvider.get(), adHocTaskTemplateSyncProvider.get(), challengeSyncProvider.get(), userSyncProvider.get(), groupMemberSyncProvider.get(), planSyncProvider.get(), messageSyncProvider.get(), groupChatSyncProvider.get(), groupMemberGoalSyncProvider.get(), fallbackSyncManagerProvider.get(), taskNotificationProducerProvider.get(), chatNotificationProducerProvider.get(), scopeProvider.get());
  }

  /**
   * Static entry point for wiring the graph; it only stores the providers, so no dependency is
   * resolved until get() runs.
   */
  public static ServerStateSynchronizer_Factory create(
      Provider<SecureStorage> secureStorageProvider, Provider<TaskStore> taskStoreProvider,
      Provider<AdHocTaskTemplateSync> adHocTaskTemplateSyncProvider,
      Provider<ChallengeSync> challengeSyncProvider, Provider<UserSync> userSyncProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider, Provider<PlanSync> planSyncProvider,
      Provider<MessageSync> messageSyncProvider, Provider<GroupChatSync> groupChatSyncProvider,
      Provider<GroupMemberGoalSync> groupMemberGoalSyncProvider,
      Provider<FallbackSyncManager> fallbackSyncManagerProvider,
      Provider<TaskNotificationProducer> taskNotificationProducerProvider,
      Provider<ChatNotificationProducer> chatNotificationProducerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ServerStateSynchronizer_Factory(secureStorageProvider, taskStoreProvider, adHocTaskTemplateSyncProvider, challengeSyncProvider, userSyncProvider, groupMemberSyncProvider, planSyncProvider, messageSyncProvider, groupChatSyncProvider, groupMemberGoalSyncProvider, fallbackSyncManagerProvider, taskNotificationProducerProvider, chatNotificationProducerProvider, scopeProvider);
  }

  /**
   * Builds a synchronizer from already resolved dependencies, bypassing the providers entirely;
   * get() uses it so construction lives in one place.
   */
  public static ServerStateSynchronizer newInstance(SecureStorage secureStorage,
      TaskStore taskStore, AdHocTaskTemplateSync adHocTaskTemplateSync,
      ChallengeSync challengeSync, UserSync userSync, GroupMemberSync groupMemberSync,
      PlanSync planSync, MessageSync messageSync, GroupChatSync groupChatSync,
      GroupMemberGoalSync groupMemberGoalSync, FallbackSyncManager fallbackSyncManager,
      TaskNotificationProducer taskNotificationProducer,
      ChatNotificationProducer chatNotificationProducer, CoroutineScope scope) {
    // Arguments are passed in the same order they were received, matching the constructor's
    // positional parameters.
    return new ServerStateSynchronizer(secureStorage, taskStore, adHocTaskTemplateSync, challengeSync, userSync, groupMemberSync, planSync, messageSync, groupChatSync, groupMemberGoalSync, fallbackSyncManager, taskNotificationProducer, chatNotificationProducer, scope);
  }
}
