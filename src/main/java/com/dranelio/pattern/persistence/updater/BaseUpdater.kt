/*
 * Base for classes that schedule one-time WorkManager jobs needing a connected network, each with
 * an optional payload serialized to JSON and saved to the database under the request's id.
 * workRequestWithExtra builds the request and saves the payload. enqueueWorkWithExtra calls it and
 * only then enqueues, so the row is written before WorkManager receives the work.
 */
package com.dranelio.pattern.persistence.updater

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.BaseWorkerWithExtra
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra

abstract class BaseUpdater(
    val objectMapper: ObjectMapper,
    val patternDatabaseHelper: PatternDatabaseHelper,
    val workManager: WorkManager,
) {
    /**
     * W is the worker class and E its payload type; both are reified so the builder can name W.
     */
    inline fun <reified W, reified E> enqueueWorkWithExtra(
        extra: E?,
        inputData: Data? = null,
        tags: Set<String>? = null
    ) where W : BaseWorkerWithExtra<E> {
        val workRequest = workRequestWithExtra<W, E>(extra, inputData, tags)
        workManager.enqueue(workRequest)
    }

    /**
     * Returns the request without enqueueing it, so callers can enqueue it themselves. A null
     * extra saves no row, and null inputData or tags leave the builder unchanged.
     */
    inline fun <reified W, reified E> workRequestWithExtra(
        extra: E?,
        inputData: Data? = null,
        tags: Set<String>? = null,
    ): OneTimeWorkRequest where W : BaseWorkerWithExtra<E> {
        val workRequest = OneTimeWorkRequestBuilder<W>()
            .setConstraints(networkRequiredConstraints)
            .apply {
                inputData?.let {
                    setInputData(inputData)
                }
                tags?.forEach { tag ->
                    addTag(tag)
                }
            }
            .buildForPattern()

        // The extra is stored in the database, keyed by the work request id, for the worker to pick up
        extra?.let {
            patternDatabaseHelper.database.workExtraDao.save(
                DbAndroidWorkExtra(
                    uuid = workRequest.id.toString(),
                    json = objectMapper.writeValueAsString(extra)
                )
            )
        }

        return workRequest
    }

    companion object {
        private val networkRequiredConstraintsBuilder = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)

        /**
         * Built once and shared by every request. It is public because the public inline functions
         * above cannot reference private members.
         */
        val networkRequiredConstraints: Constraints = networkRequiredConstraintsBuilder
            .build()
    }
}
