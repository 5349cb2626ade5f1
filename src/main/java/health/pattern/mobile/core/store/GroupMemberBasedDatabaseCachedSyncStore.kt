/*
 * Fetches a list of resources for each group member, caches it through a DAO, and derives an
 * "active" value for the currently active member. The parent store's request reads the member list
 * from groupMemberStore.latestOrRefresh() and passes it, with the per-member request, to
 * SyncStore.combineGroupMemberRequests. latestActive feeds the cached list and the active member
 * into computeActive. That flow runs in a scope of its own, so close must cancel it as well as
 * closing the parent.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.persistence.db.dao.BaseDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

abstract class GroupMemberBasedDatabaseCachedSyncStore<
        CoreResource : Any,
        PlatformResource : CoreResource,
        ActiveResource : Any?,
        Dao : BaseDao<List<CoreResource>>,
        PlatformGroupMember : GroupMember

        >(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    withDao: (Dao.() -> Any?) -> Any?,
    request: suspend (GroupMember) -> ApiResult<List<PlatformResource>>,
    private val computeActive: (GroupMember?, List<PlatformResource>?) -> ActiveResource?,
    refreshOnInit: Boolean
) : DatabaseCachedSyncStore<List<CoreResource>, List<PlatformResource>, Dao>(
    scopeDispatcher,
    ioDispatcher,
    withDao,
    {
        // A null member list becomes an empty list, so the combined request is called with no
        // members rather than failing on null.
        SyncStore.combineGroupMemberRequests(
            groupMemberStore.latestOrRefresh() ?: listOf(),
            request
        )
    },
    refreshOnInit
) {
    // SupervisorJob keeps a failing child from cancelling its siblings. The name falls back to
    // toString() when simpleName is null, as for anonymous subclasses.
    private val combinationScope = CoroutineScope(
        SupervisorJob() +
                scopeDispatcher +
                CoroutineName((this::class.simpleName ?: this.toString()) + "Combination")
    )

    // Eager sharing starts collecting at construction. The value stays null until both sources
    // have emitted, then is recomputed whenever either changes.
    open val latestActive = latest.combine(
        groupMemberStore.latestActive
    ) { goals, groupMember ->
        computeActive(groupMember, goals)
    }.stateIn(
        scope = combinationScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    override fun close() {
        // Cancelling first stops latestActive before the parent releases its own resources.
        combinationScope.cancel()

        super.close()
    }
}
