/*
 * Base for chat-list syncs kept in memory. It adds an unread total across the synced chats and a
 * timestamp, stored in secure storage, for the last dismissal of the chat card.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.chat.Chat
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import kotlinx.coroutines.CoroutineScope
import org.threeten.bp.Instant

abstract class ChatSync<T : Chat>(
    context: Context,
    syncScope: CoroutineScope,
    protected val patternService: PatternService,
    protected val secureStorage: SecureStorage
) : InMemorySyncManager<List<T>, List<T>>(context, syncScope) {

    /**
     * Sums unreadCount over the latest synced chats. A missing list counts as empty and a chat
     * without a subscription counts as zero, so chats with 2, no subscription and 3 unread give 5.
     */
    val unreadCount: Int
        get() = (blockingLatest() ?: emptyList())
            .fold(0) { acc: Int, value: T -> acc + (value.subscription?.unreadCount ?: 0) }

    /**
     * Stored as the ISO-8601 text of the Instant. A read or write failure is logged instead of
     * thrown, and a failed read returns null.
     */
    open var lastChatCardDismissal: Instant?
        get() = try {
            secureStorage.get(SecureStorage.Key.LastChatCardDismissalDate)?.let { Instant.parse(it) }
        } catch (e: Throwable) {
            Log.e(this, "Could not get chat card dismissal date", e)
            null
        }
        set(value) {
            try {
                secureStorage.putOrClear(SecureStorage.Key.LastChatCardDismissalDate, value?.toString())
            } catch (e: Throwable) {
                Log.e(this, "Could not save chat card dismissal date", e)
            }
        }
}
