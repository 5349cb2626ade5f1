/*
 * Builds MessageUpdater objects for Dagger from six providers: message sync, notification
 * producer, group member sync, object mapper, database helper and WorkManager. The constructor
 * only holds the providers, and nothing is fetched until get(). That method pulls one value from
 * each provider and hands them to newInstance(), the only place MessageUpdater's constructor is
 * called. Each get() therefore yields a distinct MessageUpdater, though the dependencies inside it
 * may be shared if their providers return shared objects.
 */
package com.dranelio.pattern.persistence.updater;

import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelio.pattern.notification.MessageNotificationProducer;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.MessageSync;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageUpdater_Factory implements Factory<MessageUpdater> {
  private final Provider<MessageSync> messageSyncProvider;

  private final Provider<MessageNotificationProducer> messageNotificationProducerProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<PatternDatabaseHelper> patternDatabaseHelperProvider;

  private final Provider<WorkManager> workManagerProvider;

  public MessageUpdater_Factory(Provider<MessageSync> messageSyncProvider,
      Provider<MessageNotificationProducer> messageNotificationProducerProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    this.messageSyncProvider = messageSyncProvider;
    this.messageNotificationProducerProvider = messageNotificationProducerProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.patternDatabaseHelperProvider = patternDatabaseHelperProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public MessageUpdater get() {
    // The six provider calls run in this fixed order, which matches the constructor's parameter
    // order. A provider that throws stops the build before any later provider is touched.
    return newInstance(messageSyncProvider.get(), messageNotificationProducerProvider.get(), groupMemberSyncProvider.get(), objectMapperProvider.get(), patternDatabaseHelperProvider.get(), workManagerProvider.get());
  }

  public static MessageUpdater_Factory create(Provider<MessageSync> messageSyncProvider,
      Provider<MessageNotificationProducer> messageNotificationProducerProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<PatternDatabaseHelper> patternDatabaseHelperProvider,
      Provider<WorkManager> workManagerProvider) {
    return new MessageUpdater_Factory(messageSyncProvider, messageNotificationProducerProvider, groupMemberSyncProvider, objectMapperProvider, patternDatabaseHelperProvider, workManagerProvider);
  }

  /**
   * Takes already-built dependencies, so a caller that holds them can skip the providers entirely.
   * Every parameter type here is distinct, so the compiler rejects a call that passes two of them
   * in swapped positions.
   */
  public static MessageUpdater newInstance(MessageSync messageSync,
      MessageNotificationProducer messageNotificationProducer, GroupMemberSync groupMemberSync,
      ObjectMapper objectMapper, PatternDatabaseHelper patternDatabaseHelper,
      WorkManager workManager) {
    return new MessageUpdater(messageSync, messageNotificationProducer, groupMemberSync, objectMapper, patternDatabaseHelper, workManager);
  }
}
