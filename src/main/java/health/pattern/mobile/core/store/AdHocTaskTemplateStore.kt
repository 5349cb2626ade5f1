/*
 * Specialises the group-member-based cached sync store for ad hoc task templates. It forwards the
 * dispatchers, member store, DAO access, request and refresh flag unchanged, and adds a filter
 * that narrows a fetched template list to one group member.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.task.AdHocTaskTemplate
import health.pattern.mobile.core.persistence.db.dao.AdHocTaskTemplateDao
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The filter keeps only templates whose groupMember href equals the given member's href. A null
 * list stays null, and a null member is compared as a null href.
 */
abstract class AdHocTaskTemplateStore<PlatformAdHocTaskTemplate: AdHocTaskTemplate, PlatformGroupMember: GroupMember>(
  scopeDispatcher: CoroutineDispatcher,
  ioDispatcher: CoroutineDispatcher,
  groupMemberStore: GroupMemberStore<PlatformGroupMember>,
  withDao: ((AdHocTaskTemplateDao) -> Any?) -> Any?,
  request: suspend (member: GroupMember?) -> ApiResult<List<PlatformAdHocTaskTemplate>>,
  refreshOnInit: Boolean
): GroupMemberBasedDatabaseCachedSyncStore<AdHocTaskTemplate, PlatformAdHocTaskTemplate, List<PlatformAdHocTaskTemplate>, AdHocTaskTemplateDao, PlatformGroupMember>(
  scopeDispatcher,
  ioDispatcher,
  groupMemberStore,
  withDao,
  request,
  { member, templates -> templates?.filter { it.groupMember.href == member?.href } },
  refreshOnInit
)
