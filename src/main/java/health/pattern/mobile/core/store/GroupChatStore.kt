package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.chat.GroupChat
import health.pattern.mobile.core.model.group.GroupMember
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * Chats are fetched for every group member and kept by member href, in memory only. The time the
 * chat card was last dismissed is kept by the platform.
 */
abstract class GroupChatStore<PlatformGroupChat : GroupChat, PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    request: suspend (GroupMember) -> ApiResult<List<PlatformGroupChat>>,
) : SyncStore<Map<String, List<PlatformGroupChat>>>(
    scopeDispatcher,
    {
        combineGroupMemberRequestsAsMap(
            groupMemberStore.latestOrRefresh() ?: listOf(),
            request
        )
    }
) {
    // Own scope so that close can stop the combination without touching the base store's scope.
    private val combinationScope = CoroutineScope(
        SupervisorJob() +
                scopeDispatcher +
                CoroutineName((this::class.simpleName ?: this.toString()) + "Combination")
    )

    /**
     * The chats of all group members, or null before the first sync.
     */
    val latestOverall: List<PlatformGroupChat>?
        get() = latest.value?.values?.flatten()

    /**
     * The chats of the active group member.
     */
    val latestActive: StateFlow<List<PlatformGroupChat>?> = latest.combine(
        groupMemberStore.latestActive
    ) { chats, groupMember ->
        groupMember?.let { chats?.get(it.href) }
    }.stateIn(
        scope = combinationScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    suspend fun lastChatCardDismissal(): Instant? =
        withContext(ioDispatcher) { readLastChatCardDismissalInBackground() }

    suspend fun setLastChatCardDismissal(dismissal: Instant?) {
        withContext(ioDispatcher) { saveLastChatCardDismissalInBackground(dismissal) }
    }

    /**
     * Both run on the I/O dispatcher.
     */
    protected abstract fun saveLastChatCardDismissalInBackground(dismissal: Instant?)

    protected abstract fun readLastChatCardDismissalInBackground(): Instant?

    override fun close() {
        combinationScope.cancel()
        super.close()
    }
}
