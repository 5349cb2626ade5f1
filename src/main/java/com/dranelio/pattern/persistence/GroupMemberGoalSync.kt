/*
 * Fetches the goals of every group member known to groupMemberSync and merges the successful lists
 * into one result. That result is returned to the DatabaseSyncManager base class, which is given
 * the goal DAO accessor and passes the response body through unchanged. It reads the member list
 * synchronously from the other sync manager, so goals only cover members already synced there.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.network.PatternService

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.GroupMemberGoalDao

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

@Singleton
class GroupMemberGoalSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService,
    private val groupMemberSync: GroupMemberSync
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.goal.GroupMemberGoal>, List<GroupMemberGoal>, List<GroupMemberGoal>, GroupMemberGoalDao, PatternDatabaseHelper>(
    context,
    syncScope,
    databaseHelper,
    PatternDatabase::groupMemberGoalDao
) {

    // Requests the goals of every known group member in parallel; the first error result is returned as is.
    override suspend fun makeRequest(): ApiResult<List<GroupMemberGoal>> = supervisorScope {
        // A null member list becomes empty, so no requests are made and the result is Success with
        // an empty list.
        val groupMembers = groupMemberSync.blockingLatest().orEmpty()

        // supervisorScope keeps one failed request from cancelling its siblings or the surrounding
        // scope; awaitAll rethrows the first exception, which the catch below handles.
        val requests = groupMembers.map {
            async { patternService.groupMemberGoals(it.href) }
        }

        try {
            val responses = requests.awaitAll()
            val results = mutableListOf<GroupMemberGoal>()
            // Results are checked in member order, so for [Success, Error A, Error B] Error A is
            // returned and the first member's goals are discarded.
            for (response in responses) {
                when (response) {
                    is ApiResult.Success -> results.addAll(response.data)
                    is ApiResult.AnyError -> return@supervisorScope response
                }
            }
            ApiResult.Success(results)
        } catch (th: Throwable) {
            // Cancellation is let through first; any other throwable from a request is returned as
            // UnknownError instead of escaping.
            th.rethrowIfCancellation()
            ApiResult.UnknownError(th)
        }
    }

    /**
     * Response and resource are the same list type, so no mapping is needed.
     */
    override fun transformResponseBody(body: List<GroupMemberGoal>) = body
}
