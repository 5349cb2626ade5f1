/*
 * Supplies MessageStore instances to a Dagger graph from six providers: the database helper, the
 * network service, the group member store, a message notification producer, a work enqueuer and
 * the logout observer. create and the constructor only store the providers. get reads all six in
 * order and passes the values to newInstance, which runs the store's constructor. The six types
 * are all distinct, so create, the constructor, get and newInstance must keep the same parameter
 * order, or a mismatched argument fails to compile.
 */
package com.dranelio.pattern.persistence;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.notification.MessageNotificationProducer;
import com.dranelio.pattern.worker.WorkWithExtraEnqueuer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageStore_Factory implements Factory<MessageStore> {
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<MessageNotificationProducer> messageNotificationProducerProvider;

  private final Provider<WorkWithExtraEnqueuer> workWithExtraEnqueuerProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public MessageStore_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<MessageNotificationProducer> messageNotificationProducerProvider,
      Provider<WorkWithExtraEnqueuer> workWithExtraEnqueuerProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.messageNotificationProducerProvider = messageNotificationProducerProvider;
    this.workWithExtraEnqueuerProvider = workWithExtraEnqueuerProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public MessageStore get() {
    // Each call builds a new store and pulls a value from every one of the six providers. This
    // includes the group member store provider, so requesting a message store also resolves a
    // group member store.
    return newInstance(databaseHelperProvider.get(), patternServiceProvider.get(), groupMemberStoreProvider.get(), messageNotificationProducerProvider.get(), workWithExtraEnqueuerProvider.get(), logoutObserverProvider.get());
  }

  public static MessageStore_Factory create(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider,
      Provider<MessageNotificationProducer> messageNotificationProducerProvider,
      Provider<WorkWithExtraEnqueuer> workWithExtraEnqueuerProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new MessageStore_Factory(databaseHelperProvider, patternServiceProvider, groupMemberStoreProvider, messageNotificationProducerProvider, workWithExtraEnqueuerProvider, logoutObserverProvider);
  }

  /**
   * Direct construction path that takes the six already-resolved dependencies in the same order.
   */
  public static MessageStore newInstance(PatternDatabaseHelper databaseHelper,
      PatternService patternService, GroupMemberStore groupMemberStore,
      MessageNotificationProducer messageNotificationProducer,
      WorkWithExtraEnqueuer workWithExtraEnqueuer, LogoutObserver logoutObserver) {
    return new MessageStore(databaseHelper, patternService, groupMemberStore, messageNotificationProducer, workWithExtraEnqueuer, logoutObserver);
  }
}
