/*
 * Builds ChatNotificationProducer objects for Dagger from a UserSync and a GroupChatSync. create
 * wraps the two Providers in a factory, and each get() resolves both in constructor order and
 * passes them to newInstance, which calls the constructor. newInstance can also be used directly
 * with dependencies already in hand.
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.persistence.GroupChatSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatNotificationProducer_Factory implements Factory<ChatNotificationProducer> {
  private final Provider<UserSync> userSyncProvider;

  private final Provider<GroupChatSync> groupChatSyncProvider;

  public ChatNotificationProducer_Factory(Provider<UserSync> userSyncProvider,
      Provider<GroupChatSync> groupChatSyncProvider) {
    this.userSyncProvider = userSyncProvider;
    this.groupChatSyncProvider = groupChatSyncProvider;
  }

  @Override
  public ChatNotificationProducer get() {
    // A fresh producer is built on every call, and nothing is cached here.
    return newInstance(userSyncProvider.get(), groupChatSyncProvider.get());
  }

  public static ChatNotificationProducer_Factory create(Provider<UserSync> userSyncProvider,
      Provider<GroupChatSync> groupChatSyncProvider) {
    return new ChatNotificationProducer_Factory(userSyncProvider, groupChatSyncProvider);
  }

  public static ChatNotificationProducer newInstance(UserSync userSync,
      GroupChatSync groupChatSync) {
    return new ChatNotificationProducer(userSync, groupChatSync);
  }
}
