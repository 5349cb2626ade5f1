/*
 * Gathers challenges for every group member that GroupMemberSync currently holds. It requests each
 * member's href from PatternService concurrently and merges the results into one list, which the
 * inherited DatabaseSyncManager stores through the challenge DAO. With no members known, no
 * request is made and the result is a success with an empty list.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.challenge.Challenge
import com.dranelio.pattern.network.PatternService

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.ChallengeDao

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

/**
 * The DAO works on the shared-module Challenge list, while requests and callers see this app's
 * Challenge list.
 */
@Singleton
open class ChallengeSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService,
    private val groupMemberSync: GroupMemberSync
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.challenge.Challenge>, List<Challenge>, List<Challenge>, ChallengeDao, PatternDatabaseHelper>(
    context = context,
    syncScope = syncScope,
    databaseHelper = databaseHelper,
    daoAccessor = PatternDatabase::challengeDao
) {

    /**
     * Results are merged in member order because awaitAll keeps the order of the deferreds. For
     * example, members returning 2 and 3 challenges give one Success of 5, with the first member's
     * challenges first. The first error in that order is returned as is, even if later members
     * succeeded.
     */
    override suspend fun makeRequest(): ApiResult<List<Challenge>> {
        // supervisorScope lets the fold return early for the whole block, and if one request
        // throws, awaitAll rethrows and the catch below turns it into an UnknownError.
        return supervisorScope {
            // One request per group member, run in parallel
            val requests = groupMemberSync.blockingLatest().orEmpty()
                .map { async { patternService.challenges(it.href) } }
            try {
                requests
                    .awaitAll()
                    .fold(mutableListOf<Challenge>()) { acc, apiResult ->
                        when (apiResult) {
                            is ApiResult.Success -> acc.apply { addAll(apiResult.data) }
                            is ApiResult.AnyError -> return@supervisorScope apiResult
                        }
                    }.let { ApiResult.Success(it) }
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                ApiResult.UnknownError(t)
            }
        }
    }

    /**
     * The merged list is already the platform type, so it is returned unmapped.
     */
    override fun transformResponseBody(body: List<Challenge>): List<Challenge> = body

}
