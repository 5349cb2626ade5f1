/*
 * Fetches ad hoc task templates from the server for every group member and plugs them into
 * DatabaseSyncManager, which is backed by adHocTaskTemplateDao. makeRequest sends one request per
 * member at the same time and folds the replies into a single ApiResult. transformResponseBody
 * passes the merged list on unchanged.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.network.PatternService

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.AdHocTaskTemplateDao

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

import org.threeten.bp.LocalDate

@Singleton
open class AdHocTaskTemplateSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    val patternService: PatternService,
    private val groupMemberSync: GroupMemberSync,
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.task.AdHocTaskTemplate>, List<AdHocTaskTemplate>, List<AdHocTaskTemplate>, AdHocTaskTemplateDao, PatternDatabaseHelper>(
    context, syncScope, databaseHelper, PatternDatabase::adHocTaskTemplateDao
) {

    /**
     * supervisorScope keeps one failing member request from cancelling its siblings or the
     * caller's scope; the failure surfaces from awaitAll instead.
     */
    override suspend fun makeRequest() = supervisorScope {
        // A null latest value counts as no members, so no requests are made and an empty Success
        // results.
        val groupMembers = groupMemberSync.blockingLatest().orEmpty()

        val responses = groupMembers.map { m ->
            async {
                patternService.adHocTaskTemplates(m.href, LocalDate.now(), false, false)
            }
        }

        try {
            // If any request throws, awaitAll rethrows here and the catch wraps it as
            // UnknownError.
            val successResults = responses.awaitAll()
            val result = mutableListOf<AdHocTaskTemplate>()
            // Results are checked in member order, so the first error wins and templates gathered
            // so far are dropped; with members A, B, C where B errors, B's error is returned.
            for (r in successResults) {
                when (r) {
                    is ApiResult.AnyError -> return@supervisorScope r
                    is ApiResult.Success -> result.addAll(r.data)
                }
            }
            return@supervisorScope ApiResult.Success(result)
        } catch (t: Throwable) {
            t.rethrowIfCancellation()
            return@supervisorScope ApiResult.UnknownError(t)
        }
    }

    /**
     * The merged list already has the stored element type, so it is returned as is.
     */
    override fun transformResponseBody(body: List<AdHocTaskTemplate>) = body
}
