/*
 * Creates device-only messages and stamps read or dismissed times on messages. When a message is
 * marked, every stored message that shares its collapse key gets the same change. Changes are
 * saved through MessageSync first. Then each message that is not local-only is queued as an
 * UpdateMessageWorker job through the inherited enqueueWorkWithExtra.
 */
package com.dranelio.pattern.persistence.updater

import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.notification.MessageNotificationProducer
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.MessageSync
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.UpdateMessageWorker
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.message.MessageCategory
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import org.threeten.bp.Instant

@Singleton
class MessageUpdater @Inject constructor(
    private val messageSync: MessageSync,
    private val messageNotificationProducer: MessageNotificationProducer,
    private val groupMemberSync: GroupMemberSync,
    objectMapper: ObjectMapper,
    patternDatabaseHelper: PatternDatabaseHelper,
    workManager: WorkManager,
) : BaseUpdater(objectMapper, patternDatabaseHelper, workManager) {

    /**
     * Returns without saving or notifying when there is no active group member. The category is
     * matched to MessageCategory by enum name, so valueOf throws if no constant has that name.
     */
    fun postLocalMessage(text: String, category: Message.Category, collapseKey: String?, postNotification: Boolean) {
        val groupMember = groupMemberSync.activeGroupMember ?: return
        val message = Message(UUID.randomUUID().toString(), "", Link(groupMember.href, null), ServerEnum.wrap(MessageCategory.valueOf(category.name)),
                Instant.now(), null, null, null, null, text, null, null, true, collapseKey)
        // runBlocking holds the calling thread until the save finishes, so any notification below
        // refers to a message that is already stored.
        runBlocking { messageSync.saveSome(listOf(message)) }

        if (postNotification) {
            messageNotificationProducer.postNotificationForMessage(message)
        }
    }

    suspend fun markMessageAsRead(message: Message) {
        // Returns early if viewed is already set, so the first read time is kept and no worker is
        // queued again.
        if (message.viewed != null) { return }
        updateCollapsedMessages(message) { it.copy(viewed = Instant.now()) }
    }

    suspend fun markMessageAsDismissed(message: Message) {
        if (message.dismissed != null) { return }
        updateCollapsedMessages(message) { it.copy(dismissed = Instant.now()) }
    }

    /**
     * Builds the target set from the base message plus, only when collapseKey is non-null, every
     * stored message with an equal key. A null result from blockingLatest counts as no stored
     * messages. Every message in the set gets the same change, is saved in one saveSome call, and
     * is then queued.
     */
    private suspend fun updateCollapsedMessages(baseMessage: Message, change: (Message) -> Message) {
        val collapsedMessages = mutableListOf<Message>()
        collapsedMessages.add(baseMessage)
        if (baseMessage.collapseKey != null) {
            val existingMessages = messageSync.blockingLatest() ?: emptyList()
            collapsedMessages.addAll(existingMessages.filter { it.collapseKey == baseMessage.collapseKey })
        }
        val updatedMessages = collapsedMessages.map(change)
        messageSync.saveSome(updatedMessages)

        // Local-only messages are never sent to the server
        updatedMessages.filter { !it.localOnly }.forEach { message ->
            enqueueWorkWithExtra<UpdateMessageWorker, Message>(message)
        }
    }
}
