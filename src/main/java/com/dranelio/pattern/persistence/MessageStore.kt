/*
 * Adapts the shared message store to this app's Message and GroupMember types. It reads and writes
 * through the database's message DAO and fetches a member's messages from the service using that
 * member's href. Message updates are handed to WorkManager as one-time UpdateMessageWorker
 * requests instead of being sent to the server inline, and notifications go to the notification
 * producer. A logout resets the store.
 */
package com.dranelio.pattern.persistence

import androidx.work.OneTimeWorkRequest
import androidx.work.await
import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.notification.MessageNotificationProducer
import com.dranelio.pattern.worker.UpdateMessageWorker
import com.dranelio.pattern.worker.WorkWithExtraEnqueuer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The primary constructor exposes the dispatchers, workTag and refreshOnInit so that they can be
 * replaced, while injection goes through the secondary constructor.
 */
@Singleton
class MessageStore(
  scopeDispatcher: CoroutineDispatcher,
  ioDispatcher: CoroutineDispatcher,
  databaseHelper: PatternDatabaseHelper,
  patternService: PatternService,
  groupMemberStore: GroupMemberStore,
  private val messageNotificationProducer: MessageNotificationProducer,
  private val workWithExtraEnqueuer: WorkWithExtraEnqueuer,
  private val workTag: String = health.pattern.mobile.core.store.MessageStore::class.qualifiedName!!,
  logoutObserver: LogoutObserver,
  refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.MessageStore<Message, GroupMember>(
  scopeDispatcher = scopeDispatcher,
  ioDispatcher = ioDispatcher,
  groupMemberStore = groupMemberStore,
  daoMaker = { it(databaseHelper.database.messageDao) },
  remoteCompanion = { patternService.messages(it.href) },
  refreshOnInit = refreshOnInit,
) {

  init {
    // This runs once per instance and registers a listener that calls the inherited reset() on
    // each logout.
    logoutObserver.addListener(LogoutObserver.Listener { reset() })
  }

  // Injection fixes the dispatchers to Default and IO, and leaves workTag and refreshOnInit at
  // their defaults, so refreshOnInit is true.
  @Inject
  constructor(
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    groupMemberStore: GroupMemberStore,
    messageNotificationProducer: MessageNotificationProducer,
    workWithExtraEnqueuer: WorkWithExtraEnqueuer,
    logoutObserver: LogoutObserver,
  ) : this(
    scopeDispatcher = Dispatchers.Default,
    ioDispatcher = Dispatchers.IO,
    databaseHelper = databaseHelper,
    patternService = patternService,
    groupMemberStore = groupMemberStore,
    messageNotificationProducer = messageNotificationProducer,
    workWithExtraEnqueuer = workWithExtraEnqueuer,
    logoutObserver = logoutObserver,
  )

  override suspend fun updateMessageInServer(
    message: Message?,
  ) {
    // Every request carries workTag, which defaults to the core MessageStore's qualified name, so
    // all of them share one tag. With a null message the work is still enqueued, just without an
    // attached message.
    val messageWork: OneTimeWorkRequest =
      workWithExtraEnqueuer.workRequestWithExtra<UpdateMessageWorker, Message>(message, tags = setOf(workTag))

    // Awaiting the operation result suspends only until WorkManager has accepted the request, not
    // until UpdateMessageWorker has run.
    workWithExtraEnqueuer.workManager
      .enqueue(messageWork).result.await()
  }

  // The producer does all of the work, and this store adds no filtering of its own.
  override suspend fun postNotificationForMessage(message: Message) {
    messageNotificationProducer.postNotificationForMessage(message)
  }
}
