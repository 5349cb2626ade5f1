/*
 * Specialises the group-member-based cached sync store for challenges. It passes its arguments
 * straight through and supplies a filter that keeps one member's challenges.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.challenge.Challenge
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.persistence.db.dao.ChallengeDao
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The filter matches each challenge's groupMember href against member?.href. For example, for
 * member href m, a list with hrefs m, n, m yields two challenges, and a null list gives null.
 */
abstract class ChallengeStore<PlatformChallenge: Challenge, PlatformGroupMember: GroupMember>(
  scopeDispatcher: CoroutineDispatcher,
  ioDispatcher: CoroutineDispatcher,
  groupMemberStore: GroupMemberStore<PlatformGroupMember>,
  withDao: ((ChallengeDao) -> Any?) -> Any?,
  request: suspend (member: GroupMember?) -> ApiResult<List<PlatformChallenge>>,
  refreshOnInit: Boolean
): GroupMemberBasedDatabaseCachedSyncStore<Challenge, PlatformChallenge, List<PlatformChallenge>, ChallengeDao, PlatformGroupMember>(
  scopeDispatcher,
  ioDispatcher,
  groupMemberStore,
  withDao,
  request,
  { member, challenges -> challenges?.filter { it.groupMember.href == member?.href } },
  refreshOnInit
)
