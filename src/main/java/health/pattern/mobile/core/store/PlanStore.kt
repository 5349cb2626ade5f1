/*
 * Plan store: it caches plans for every group member through PlanDao and exposes as its active
 * value the active member's plan.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.persistence.db.dao.PlanDao
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Only the first plan whose groupMember href matches the active member is kept, so later matches
 * are ignored. The value is null when nothing matches or no list is cached.
 */
abstract class PlanStore<PlatformPlan : Plan, PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    withDao: (PlanDao.() -> Any?) -> Any?,
    request: suspend (GroupMember) -> ApiResult<List<PlatformPlan>>,
    refreshOnInit: Boolean
) : GroupMemberBasedDatabaseCachedSyncStore<Plan, PlatformPlan, PlatformPlan?, PlanDao, PlatformGroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    withDao,
    request,
    { groupMember, plans ->
        plans?.firstOrNull { plan ->
            plan.groupMember.href == groupMember?.href
        }
    },
    refreshOnInit
)
