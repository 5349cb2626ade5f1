/*
 * Gives WorkManager coroutine workers a shared way to turn request outcomes into a WorkResult.
 * Subclasses implement doActualWork and call resultForResponse or resultForApiResult, which choose
 * success, retry or failure, while retryIfPossible caps retries by the attempt count. doWork wraps
 * the subclass result, reports a final failure remotely and converts it with toResult.
 * Dependencies are injected during construction, so they are ready before any work runs.
 */
package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.Application
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.network.ApiCallback
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.worker.exception.WorkException
import com.dranelio.pattern.worker.exception.WorkUltimatelyFailedException
import health.pattern.mobile.core.api.ApiResult
import javax.inject.Inject
import retrofit2.Response

abstract class BaseWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    @Inject lateinit var databaseHelper: PatternDatabaseHelper
    @Inject lateinit var objectMapper: ObjectMapper
    @Inject lateinit var patternService: PatternService

    /**
     * Subclasses may change this; with the default 16, a run whose runAttemptCount is 15 may still
     * retry, while one at 16 fails.
     */
    protected var maxRetryCount: Int = 16

    protected abstract val logTag: String

    init {
        // Runs in the base constructor, so the lateinit fields above are set before any subclass
        // initializer or doWork reads them.
        Application.instance.coreComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        // Only a Failure is reported remotely, wrapped with the worker's tag; Success and Retry
        // pass through unreported.
        return doActualWork().apply {
            if (this is WorkResult.Failure) {
                Log.logRemote(
                    WorkUltimatelyFailedException(
                        "Worker $logTag ultimately failed",
                        cause
                    )
                )
            }
        }.toResult()
    }

    protected abstract suspend fun doActualWork(): WorkResult

    protected fun resultForResponse(response: Response<*>, additionalErrorInfo: String? = null): WorkResult {
        return if (response.isSuccessful) {
            WorkResult.Success()
        } else {
            val error = ApiCallback.parseServerError(response)
            val info = additionalErrorInfo?.let { " Info $it" }.orEmpty()
            val cause = WorkException(
                message = "Failure response for work.$info",
                cause = error
            )
            // 401 is grouped with server errors as retryable; for example 503 goes to
            // retryIfPossible, while 404 or 400 fails at once.
            when (error.httpStatusCode) {
                401, in 500..599 -> {
                    Log.w(logTag, "Received status code ${error.httpStatusCode}, scheduling work for retry")
                    retryIfPossible(cause)
                }
                else -> {
                    Log.e(logTag, "Work could not be retried", cause)
                    WorkResult.Failure(cause)
                }
            }
        }
    }

    protected fun resultForApiResult(
        result: ApiResult<*>,
        additionalErrorInfo: String? = null
    ): WorkResult {
        return when (result) {
            is ApiResult.Success -> WorkResult.Success()
            is ApiResult.AnyError -> {
                val info = additionalErrorInfo?.let { " Info $it" }.orEmpty()
                val cause = WorkException(
                    message = "Failure response for work.$info",
                    cause = result.error
                )

                // Only ApiError carries a status code, and it follows the same 401/5xx rule as
                // resultForResponse; any other AnyError kind is treated as retryable without
                // checking a code.
                when (result) {
                    is ApiResult.ApiError -> {
                        val rc = result.statusCode
                        if (rc == 401 || rc in 500..599) {
                            Log.w(
                                logTag,
                                "Received status code ${result.statusCode}, scheduling work for retry"
                            )
                            retryIfPossible(cause)
                        } else {
                            Log.e(logTag, "Work could not be retried", cause)
                            WorkResult.Failure(cause)
                        }
                    }
                    else -> {
                        Log.w(logTag, "Could not make request, scheduling work for retry", cause)
                        retryIfPossible(cause)
                    }
                }
            }
        }
    }

    protected fun retryIfPossible(cause: Throwable): WorkResult {
        // WorkManager's runAttemptCount starts at zero on the first run, so with the default of 16
        // the runs counted 0 to 15 may retry, and the run counted 16 fails with a wrapped
        // exception.
        return if (runAttemptCount < maxRetryCount) {
            WorkResult.Retry(cause)
        } else {
            val workException = WorkException(
                message = "Work has exceeded maximum retry count of $maxRetryCount, aborting work",
                cause = cause
            )
            Log.e(logTag, "Work could not be retried", workException)
            WorkResult.Failure(workException)
        }
    }

    /**
     * Lets callers log and return a Failure in one step; the same message is both the log text and
     * the exception message.
     */
    protected fun failWithMessage(message: String, cause: Throwable? = null): WorkResult {
        val workException = WorkException(message, cause)
        Log.e(logTag, message, workException)
        return WorkResult.Failure(workException)
    }
}
