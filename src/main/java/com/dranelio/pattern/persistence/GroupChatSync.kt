package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import com.dranelio.pattern.security.SecureStorage.Key
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import org.threeten.bp.Instant

@Singleton
open class GroupChatSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    private val patternService: PatternService,
    private val secureStorage: SecureStorage,
    private val groupMemberSync: GroupMemberSync
): InMemorySyncManager<List<GroupChat>, List<GroupChat>>(context, syncScope) {
    override suspend fun makeRequest(): ApiResult<List<GroupChat>> {
        // Without an active group member, this logs an error and reports an empty list as success.
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value
        return if (null != groupMemberHref) {
            patternService.groupMemberChats(groupMemberHref)
        } else {
            defaultLogger?.log(this, LogLevel.Error,"Could not fetch chats for group member", null)
            ApiResult.Success(listOf())
        }
    }

    override fun transformResponseBody(body: List<GroupChat>): List<GroupChat> {
        return body
    }

    val unreadCount: Int
        get() {
            // A missing chat list or subscription counts as 0. For example, chats with 2, none and
            // 3 unread give 5.
            val chats = blockingLatest() ?: listOf()
            return chats.fold(0) { accum, chat ->
                accum + (chat.subscription?.unreadCount ?: 0)
            }
        }


    open var lastChatCardDismissal: Instant?
        get() {
            // Stored as the Instant's string form. Unreadable or unparsable values give null
            // instead of throwing.
            return try {
                secureStorage.get(Key.LastChatCardDismissalDate)?.let { Instant.parse(it) }
            } catch (error: Throwable) {
                Log.e(this, "Could not get chat card dismissal date", error)
                null
            }
        }
        set(value) {
            try {
                // Null clears the key. Failures are logged and swallowed, so setting never throws.
                secureStorage.putOrClear(Key.LastChatCardDismissalDate, value?.toString())
            } catch (error: Throwable) {
                Log.e(this, "Could not save chat card dismissal date", error)
            }
        }
}
