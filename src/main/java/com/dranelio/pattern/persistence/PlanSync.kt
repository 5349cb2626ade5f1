/*
 * Loads the plans of every group member from the service and caches them through the inherited
 * database sync machinery. makeRequest starts one concurrent request per group member currently
 * cached by groupMemberSync and merges their results into one list. transformResponseBody passes
 * that list through unchanged. activePlan then reads the cached list and picks the plan of the
 * active group member.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.network.PatternService
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.PlanDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

@Singleton
open class PlanSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService,
    private val groupMemberSync: GroupMemberSync
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.plan.Plan>, List<Plan>, List<Plan>, PlanDao, PatternDatabaseHelper>(context, syncScope, databaseHelper, PatternDatabase::planDao) {
    /**
     * Null when nothing is cached yet or when no cached plan belongs to the active group member;
     * reading it calls blockingLatest.
     */
    val activePlan: Plan?
        get() {
            val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref.value
            return blockingLatest()?.firstOrNull { it.groupMember.href == activeGroupMemberHref }
        }

    /**
     * supervisorScope stops one failed child from cancelling the scope; awaitAll still throws the
     * first failure, which the catch below handles. With no cached group members, no requests are
     * made and the result is Success of an empty list.
     */
    override suspend fun makeRequest(): ApiResult<List<Plan>> = supervisorScope {
        fun awaitServiceRequest(
            href: String,
        ): Deferred<ApiResult<List<Plan>>> = async {
            patternService.plans(
                groupMemberHref = href,
                hideNonTargetedActivities = false,
                includeSurveyElements = false,
                includeSurveyMediaContents = false,
                includeInactive = false
            )
        }

        // One request per group member, run concurrently
        val requests = (groupMemberSync.blockingLatest() ?: listOf())
            .map { awaitServiceRequest(it.href) }
        try {
            val plans = mutableListOf<Plan>()
            // Results are checked in group member order. With members A, B and C where B's request
            // returns an error, B's error is returned and A's plans are dropped.
            for (result in requests.awaitAll()) {
                when (result) {
                    is ApiResult.Success -> plans.addAll(result.data)
                    is ApiResult.AnyError -> return@supervisorScope result
                }
            }
            ApiResult.Success(plans)
        } catch (throwable: Throwable) {
            // A throwable becomes UnknownError only if rethrowIfCancellation returns normally.
            throwable.rethrowIfCancellation()
            ApiResult.UnknownError(throwable)
        }
    }

    /**
     * The service already returns the stored type.
     */
    override fun transformResponseBody(body: List<Plan>): List<Plan> = body
}
