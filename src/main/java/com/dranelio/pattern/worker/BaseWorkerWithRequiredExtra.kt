package com.dranelio.pattern.worker

import android.content.Context

import androidx.work.WorkerParameters

/**
 * [BaseWorkerWithExtra] with extra of a non-nullable type
 * Fails work if the extra is not found
 */
abstract class BaseWorkerWithRequiredExtra<ExtraType : Any>(
    clazz: Class<ExtraType>,
    context: Context,
    params: WorkerParameters,
) : BaseWorkerWithExtra<ExtraType>(clazz, context, params) {
    override suspend fun doActualWork(): WorkResult {
        val extra: ExtraType? = try {
            fetchExtra()
        } catch (t: Throwable) {
            // A failure to read the extra fails the work outright instead of retrying, and the
            // extra is not cleared.
            return failWithMessage("Could not fetch work extra, aborting work", t)
        }

        // A missing extra also fails the work, so doActualWorkWithExtra never receives null.
        if (extra == null) {
            return failWithMessage("Could not find extra for work with ID ${id}")
        }

        val result = doActualWorkWithExtra(extra)
        // clean up the extra if the work won't be retried
        // if the work is retried, keep the extra since we'll likely need to use it again
        if (result !is WorkResult.Retry) {
            clearExtra()
        }
        return result
    }

    /**
     * Do the actual work for the worker
     * Unlike in [BaseWorker.doActualWork], the [extra] is guaranteed not to be null here
     */
    protected abstract suspend fun doActualWorkWithExtra(extra: ExtraType): WorkResult
}
