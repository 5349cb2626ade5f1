package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.persistence.db.dao.GroupMemberDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The group members of the user. The active member is the one whose href was saved last; with no
 * saved href, or one that matches no member, the first member is active.
 */
abstract class GroupMemberStore<PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    withDao: (GroupMemberDao.() -> Any?) -> Any?,
    request: suspend () -> ApiResult<List<PlatformGroupMember>>,
    refreshOnInit: Boolean
) : DatabaseCachedSyncStore<List<GroupMember>, List<PlatformGroupMember>, GroupMemberDao>(
    scopeDispatcher,
    ioDispatcher,
    withDao,
    request,
    refreshOnInit
) {
    // Own scope so that close can stop the combination without touching the base store's scope.
    private val combinationScope = CoroutineScope(
        SupervisorJob() +
                scopeDispatcher +
                CoroutineName((this::class.simpleName ?: this.toString()) + "Combination")
    )

    // Null until an href is set here; the saved href is read instead until then.
    private val activeGroupMemberHref = MutableStateFlow<String?>(null)

    // Counts every set, so that setting the same href again still recomputes the active member.
    private val activeGroupMemberHrefSets = MutableStateFlow(0)

    val latestActive: StateFlow<PlatformGroupMember?> = combine(
        latest,
        activeGroupMemberHref,
        activeGroupMemberHrefSets
    ) { members, href, _ ->
        members ?: return@combine null
        val activeHref = href ?: withContext(this.ioDispatcher) { readActiveGroupMemberHrefInBackground() }
        members.firstOrNull { it.href == activeHref } ?: members.firstOrNull()
    }.stateIn(
        scope = combinationScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    suspend fun setActiveGroupMemberHref(href: String?) {
        withContext(ioDispatcher) { saveActiveGroupMemberHrefInBackground(href) }
        activeGroupMemberHref.value = href
        activeGroupMemberHrefSets.update { it + 1 }
    }

    /**
     * Both run on the I/O dispatcher.
     */
    protected abstract fun saveActiveGroupMemberHrefInBackground(href: String?)

    protected abstract fun readActiveGroupMemberHrefInBackground(): String?

    override fun close() {
        combinationScope.cancel()
        super.close()
    }
}
