/*
 * Runs SyncSurveyWorker directly, with hand-built WorkerParameters and a PatternService proxy that
 * answers surveyVersion with an error response of a chosen status, and compares the worker's
 * result. The cases show 401 and 503 retried, 404 failed, and 500 failed once the run attempt
 * count reaches 16. An attempt count of 15 still retries.
 */
package com.dranelio.pattern.worker

import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker.Result
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.Application
import com.dranelio.pattern.network.PatternService
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/**
 * A worker whose request gets an error response is retried for 401 and any 5xx while its attempts
 * last, and fails for any other status.
 */
@RunWith(AppTestRunner::class)
class BaseWorkerRetryTest {
    private val application = RuntimeEnvironment.getApplication() as Application

    @Test
    fun unauthorizedAndServerErrorsAreRetriedAndOtherErrorsFail() = runBlocking {
        assertEquals(Result.retry(), surveyFetchResult(statusCode = 401, runAttemptCount = 0))
        assertEquals(Result.retry(), surveyFetchResult(statusCode = 503, runAttemptCount = 15))
        assertEquals(Result.failure(), surveyFetchResult(statusCode = 404, runAttemptCount = 0))
        // The attempts are used up.
        assertEquals(Result.failure(), surveyFetchResult(statusCode = 500, runAttemptCount = 16))
    }

    private suspend fun surveyFetchResult(statusCode: Int, runAttemptCount: Int): Result {
        // A new single-thread executor is made for each run and serves as both the background
        // executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // runAttemptCount is the only argument that varies. The progress and foreground updaters
        // return futures that are never completed.
        val parameters = WorkerParameters(
            UUID.randomUUID(), SyncSurveyWorker.InputData("/api/surveys/s1").toWorkInputData(), emptyList(),
            WorkerParameters.RuntimeExtras(), runAttemptCount, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        val worker = SyncSurveyWorker(application, parameters)
        // The service is set directly on the worker; any method other than surveyVersion fails the
        // check.
        worker.patternService = Proxy.newProxyInstance(
            PatternService::class.java.classLoader, arrayOf(PatternService::class.java)
        ) { _, method, _ ->
            check(method.name == "surveyVersion") { method.name }
            // Builds a Retrofit error response with the chosen status and a JSON body holding an
            // empty object.
            Response.error<Any>(statusCode, "{}".toResponseBody("application/json".toMediaType()))
        } as PatternService
        // doWork is called directly, without WorkManager scheduling, so the result comes from the
        // worker's own handling of the error.
        return worker.doWork()
    }
}
