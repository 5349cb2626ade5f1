/*
 * Goal store: it caches every member's goals through GroupMemberGoalDao, and its active value is
 * the sublist of goals owned by the active member.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.persistence.db.dao.GroupMemberGoalDao
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Goals match when the goal's groupMember href equals the active member's href. For example, goals
 * for members A, A and B with A active yield the two A goals in list order. A null list yields
 * null, and no match yields an empty list.
 */
abstract class GroupMemberGoalStore<PlatformGroupMemberGoal : GroupMemberGoal, PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    withDao: (GroupMemberGoalDao.() -> Any?) -> Any?,
    request: suspend (GroupMember) -> ApiResult<List<PlatformGroupMemberGoal>>,
    refreshOnInit: Boolean
) : GroupMemberBasedDatabaseCachedSyncStore<GroupMemberGoal, PlatformGroupMemberGoal, List<PlatformGroupMemberGoal>?, GroupMemberGoalDao, PlatformGroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    withDao,
    request,
    { groupMember, goals ->
        goals?.filter { goal ->
            goal.groupMember.href == groupMember?.href
        }
    },
    refreshOnInit
)
