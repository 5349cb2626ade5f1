/*
 * Syncs the user's goals from PatternService into the database through DatabaseSyncManager. The
 * base receives the database helper and the getUserGoalDao accessor, and uses them to reach the
 * goal DAO.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.model.goal.UserGoal
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.dao.UserGoalDao
import health.pattern.mobile.core.api.ApiResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class UserGoalSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService
) : DatabaseSyncManager<List<UserGoal>, List<UserGoal>, UserGoalDao, PatternDatabaseHelper>(
    context, syncScope, databaseHelper, PatternDatabaseHelper::getUserGoalDao) {

    /**
     * Makes one request for the user's goal list and returns the service's ApiResult as it is.
     */
    override suspend fun makeRequest(): ApiResult<List<UserGoal>> {
        return patternService.userGoals()
    }

    /**
     * Goals are passed on exactly as received.
     */
    override fun transformResponseBody(body: List<UserGoal>): List<UserGoal> {
        return body
    }
}
