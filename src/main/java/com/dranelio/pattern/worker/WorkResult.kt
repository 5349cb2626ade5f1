/*
 * Workers return these results, and toResult turns each one into WorkManager's
 * ListenableWorker.Result.
 */
package com.dranelio.pattern.worker

import androidx.work.Data
import androidx.work.ListenableWorker

sealed class WorkResult {
    data class Success(val outputData: Data? = null) : WorkResult()
    /**
     * The cause is kept on the object, but toResult passes on only outputData.
     */
    data class Failure(val cause: Throwable? = null, val outputData: Data? = null) : WorkResult()
    data class Retry(val cause: Throwable? = null) : WorkResult()

    fun toResult(): ListenableWorker.Result {
        return when (this) {
            is Success -> {
                if (outputData != null) {
                    ListenableWorker.Result.success(outputData)
                } else {
                    ListenableWorker.Result.success()
                }
            }
            is Failure -> {
                if (outputData != null) {
                    ListenableWorker.Result.failure(outputData)
                } else {
                    ListenableWorker.Result.failure()
                }
            }
            is Retry -> ListenableWorker.Result.retry()
        }
    }
}
