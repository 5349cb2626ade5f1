/*
 * Builds one-time WorkManager requests for a worker type W that takes an extra of type E, and can
 * also enqueue them. The extra is serialized to JSON with Jackson and saved in the database under
 * the request's id. enqueueWorkWithExtra builds through workRequestWithExtra, so the extra is
 * saved before WorkManager receives the request.
 */
package com.dranelio.pattern.worker

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.await
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.persistence.updater.BaseUpdater
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class WorkWithExtraEnqueuer(
    val ioDispatcher: CoroutineDispatcher,
    val objectMapper: ObjectMapper,
    val patternDatabaseHelper: PatternDatabaseHelper,
    val workManager: WorkManager,
) {

    /**
     * The injected constructor fixes the dispatcher to Dispatchers.IO, while the primary
     * constructor accepts any dispatcher.
     */
    @Inject
    constructor(
        objectMapper: ObjectMapper,
        patternDatabaseHelper: PatternDatabaseHelper,
        workManager: WorkManager
    ) : this(
        Dispatchers.IO,
        objectMapper,
        patternDatabaseHelper,
        workManager
    )

    /**
     * W is reified so the worker class is fixed at the call site; a public inline function can
     * only reach public members, which is why the constructor properties are public.
     */
    suspend inline fun <reified W: BaseWorkerWithExtra<E>, E> workRequestWithExtra(
        extra: E?,
        inputData: Data? = null,
        tags: Set<String>? = null
    ): OneTimeWorkRequest {
        val workRequestBuilder = OneTimeWorkRequestBuilder<W>()
            .setConstraints(BaseUpdater.networkRequiredConstraints)
        inputData?.let { workRequestBuilder.setInputData(inputData) }
        tags?.forEach {
            workRequestBuilder.addTag(it)
        }

        // The request is built before the extra is saved because its id becomes the database key.
        val workRequest = workRequestBuilder.buildForPattern()

        // The extra is stored in the database keyed by the work request id
        extra?.let {
            // When extra is null, no row is saved but the request is still returned.
            withContext(ioDispatcher) {
                val workExtra = DbAndroidWorkExtra(
                    uuid = workRequest.id.toString(),
                    json = objectMapper.writeValueAsString(it)
                )
                patternDatabaseHelper.database.workExtraDao.save(workExtra)
            }
        }

        return workRequest
    }

    suspend inline fun <reified W: BaseWorkerWithExtra<E>, E> enqueueWorkWithExtra(
        extra: E?,
        inputData: Data? = null,
        tags: Set<String>? = null
    ) {
        val workRequest = workRequestWithExtra<W, E>(extra, inputData, tags)

        workManager.enqueue(workRequest).await()
    }
}
