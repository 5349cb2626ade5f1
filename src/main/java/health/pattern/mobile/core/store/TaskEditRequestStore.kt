/*
 * Task edit request store: it caches edit requests for every group member through
 * TaskEditRequestDao and exposes those of the active member.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.persistence.db.dao.TaskEditRequestDao
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Matching uses each request's own groupMemberHref field, not a nested member object. All matches
 * are kept in list order: requests for A, B and A with A active yield both A requests. A null
 * cached list yields null, and no match yields an empty list.
 */
abstract class TaskEditRequestStore<PlatformTaskEditRequest : TaskEditRequest, PlatformGroupMember : GroupMember>(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    withDao: (TaskEditRequestDao.() -> Any?) -> Any?,
    request: suspend (GroupMember) -> ApiResult<List<PlatformTaskEditRequest>>,
    refreshOnInit: Boolean
) : GroupMemberBasedDatabaseCachedSyncStore<TaskEditRequest, PlatformTaskEditRequest, List<PlatformTaskEditRequest>?, TaskEditRequestDao, PlatformGroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    withDao,
    request,
    { groupMember, taskEditRequests ->
        taskEditRequests?.filter { taskEditRequest ->
            taskEditRequest.groupMemberHref == groupMember?.href
        }
    },
    refreshOnInit
)
