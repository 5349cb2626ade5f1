/*
 * Builds a NewContentMonitor from six collaborators: the database helper, the group member, task,
 * message and group chat stores, and a LogoutObserver. The constructor and create() only keep the
 * providers. get() resolves all six and hands them to newInstance, which always constructs a new
 * NewContentMonitor. Whether monitors share stores depends on each provider's binding, not on this
 * class.
 */
package com.dranelio.pattern.notification;

import com.dranelio.pattern.auth.LogoutObserver;
import com.dranelio.pattern.persistence.GroupChatStore;
import com.dranelio.pattern.persistence.GroupMemberStore;
import com.dranelio.pattern.persistence.MessageStore;
import com.dranelio.pattern.persistence.PatternDatabaseHelper;
import com.dranelio.pattern.persistence.TaskStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewContentMonitor_Factory implements Factory<NewContentMonitor> {
  /**
   * The six provider fields are assigned once in the constructor and never change, so every get()
   * draws from the same providers.
   */
  private final Provider<PatternDatabaseHelper> databaseHelperProvider;

  private final Provider<GroupMemberStore> groupMemberStoreProvider;

  private final Provider<TaskStore> taskStoreProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<GroupChatStore> groupChatStoreProvider;

  private final Provider<LogoutObserver> logoutObserverProvider;

  public NewContentMonitor_Factory(Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<TaskStore> taskStoreProvider,
      Provider<MessageStore> messageStoreProvider, Provider<GroupChatStore> groupChatStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.groupMemberStoreProvider = groupMemberStoreProvider;
    this.taskStoreProvider = taskStoreProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.groupChatStoreProvider = groupChatStoreProvider;
    this.logoutObserverProvider = logoutObserverProvider;
  }

  @Override
  public NewContentMonitor get() {
    // Java evaluates these arguments left to right, so databaseHelperProvider is asked first and
    // logoutObserverProvider last. If one get() throws, the providers after it are not called and
    // no monitor is built.
    return newInstance(databaseHelperProvider.get(), groupMemberStoreProvider.get(), taskStoreProvider.get(), messageStoreProvider.get(), groupChatStoreProvider.get(), logoutObserverProvider.get());
  }

  public static NewContentMonitor_Factory create(
      Provider<PatternDatabaseHelper> databaseHelperProvider,
      Provider<GroupMemberStore> groupMemberStoreProvider, Provider<TaskStore> taskStoreProvider,
      Provider<MessageStore> messageStoreProvider, Provider<GroupChatStore> groupChatStoreProvider,
      Provider<LogoutObserver> logoutObserverProvider) {
    return new NewContentMonitor_Factory(databaseHelperProvider, groupMemberStoreProvider, taskStoreProvider, messageStoreProvider, groupChatStoreProvider, logoutObserverProvider);
  }

  public static NewContentMonitor newInstance(PatternDatabaseHelper databaseHelper,
      GroupMemberStore groupMemberStore, TaskStore taskStore, MessageStore messageStore,
      GroupChatStore groupChatStore, LogoutObserver logoutObserver) {
    // Arguments pass to the constructor by position, so this order must match NewContentMonitor's
    // constructor parameter order.
    return new NewContentMonitor(databaseHelper, groupMemberStore, taskStore, messageStore, groupChatStore, logoutObserver);
  }
}
