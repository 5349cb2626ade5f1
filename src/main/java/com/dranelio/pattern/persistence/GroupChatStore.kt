/*
 * Keeps group chats for the members supplied by GroupMemberStore, fetching each member's chats
 * from PatternService by that member's href, while the shared caching and fetch logic lives in the
 * core base class. It also persists when the chat card was last dismissed, as Instant text in
 * secure storage. Cached state is reset whenever a logout is observed.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.Instant

@Singleton
open class GroupChatStore(
        scopeDispatcher: CoroutineDispatcher,
        ioDispatcher: CoroutineDispatcher,
        patternService: PatternService,
        private val secureStorage: SecureStorage,
        groupMemberStore: GroupMemberStore,
        logoutObserver: LogoutObserver
) : health.pattern.mobile.core.store.GroupChatStore<GroupChat, GroupMember>(
        scopeDispatcher,
        ioDispatcher,
        groupMemberStore,
        { member -> patternService.groupMemberChats(member.href) }
) {

    // Injection entry point: it runs work on Dispatchers.Default and I/O on Dispatchers.IO, while
    // the primary constructor lets callers pass their own dispatchers.
    @Inject
    constructor(
            patternService: PatternService,
            groupMemberStore: GroupMemberStore,
            secureStorage: SecureStorage,
            logoutObserver: LogoutObserver
    ) : this(Dispatchers.Default, Dispatchers.IO,
            patternService, secureStorage, groupMemberStore, logoutObserver)

    // Stores the Instant's ISO-8601 text, and a null dismissal hands null to putOrClear.
    override fun saveLastChatCardDismissalInBackground(dismissal: Instant?) {
        secureStorage.putOrClear(SecureStorage.Key.LastChatCardDismissalDate, dismissal?.toString())
    }

    // Returns null when nothing is stored, but a stored value that Instant.parse cannot read
    // throws.
    override fun readLastChatCardDismissalInBackground(): Instant? =
            secureStorage[SecureStorage.Key.LastChatCardDismissalDate]?.let { string ->
                Instant.parse(string)
            }

    init {
        // Clear cached state when the user logs out
        logoutObserver.addListener(LogoutObserver.Listener { reset() })
    }
}
