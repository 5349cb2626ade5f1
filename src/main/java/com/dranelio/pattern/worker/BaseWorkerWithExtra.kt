/*
 * Adds a per-work JSON payload stored in the database under the work ID. It is read into clazz
 * with the injected ObjectMapper and deleted by clearExtra, and both calls run on the IO
 * dispatcher.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.WorkerParameters
import com.dranelio.pattern.log.Log
import health.pattern.mobile.core.persistence.db.dao.AndroidWorkExtraDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseWorkerWithExtra<ExtraType>(
    private val clazz: Class<ExtraType>,
    context: Context,
    params: WorkerParameters
) : BaseWorker(context, params) {

    private val dao: AndroidWorkExtraDao get() = databaseHelper.database.workExtraDao

    protected suspend fun fetchExtra(): ExtraType? = withContext(Dispatchers.IO) {
        // Yields null when no row or no JSON exists for this ID; a parse error propagates to the
        // caller.
        dao.fetch(id.toString())?.json?.let { json -> objectMapper.readValue(json, clazz) }
    }

    protected suspend fun clearExtra(): Unit = withContext(Dispatchers.IO) {
        Log.d(logTag, "Clearing extra for work with ID $id")
        try {
            dao.delete(id.toString())
        } catch (t: Throwable) {
            // A failed delete is only logged, so cleanup never changes the work result.
            Log.w(logTag, "Could not delete work extra", t)
        }
    }
}
