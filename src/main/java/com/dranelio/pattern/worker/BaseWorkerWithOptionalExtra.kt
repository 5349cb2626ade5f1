/*
 * Fetches the extra, hands it, possibly null, to the subclass, and deletes it afterwards unless a
 * retry needs it again.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.WorkerParameters

abstract class BaseWorkerWithOptionalExtra<ExtraType>(
    clazz: Class<ExtraType>,
    context: Context,
    params: WorkerParameters
) : BaseWorkerWithExtra<ExtraType>(clazz, context, params) {

    override suspend fun doActualWork(): WorkResult {
        val extra = try {
            fetchExtra()
        } catch (t: Throwable) {
            // Returning here skips clearExtra, so a stored extra that could not be read stays in
            // the database.
            return failWithMessage("Could not fetch work extra, aborting work", t)
        }
        val result = doActualWorkWithExtra(extra)
        // The extra is kept for a retry and removed otherwise
        if (result !is WorkResult.Retry) {
            clearExtra()
        }
        return result
    }

    protected abstract suspend fun doActualWorkWithExtra(extra: ExtraType?): WorkResult
}
