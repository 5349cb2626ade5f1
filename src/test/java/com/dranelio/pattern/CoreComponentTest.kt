/*
 * Checks that the graph the Application built reaches each kind of component the system creates.
 * AppTestRunner starts the Application, and then an activity, a worker and a service are each
 * created the way Android would create them. Each one's injected fields are compared by identity
 * with objects that the Application or a shared holder already owns. assertSame is used because a
 * second graph would give objects that look alike but are distinct instances.
 */
package com.dranelio.pattern

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dranelio.pattern.activity.InactiveUserActivity
import com.dranelio.pattern.auth.SharedSessionHolder
import com.dranelio.pattern.notification.PatternFirebaseMessagingService
import com.dranelio.pattern.worker.SyncSurveyWorker
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The Dagger graph is built by Application.onCreate, and the activities, workers and services the
 * system creates inject themselves from it, sharing its singletons.
 */
@RunWith(AppTestRunner::class)
class CoreComponentTest {
    /**
     * Robolectric has created and started the Application before the test body runs, so its
     * onCreate has already built the graph; the cast throws if the manifest names another
     * Application class.
     */
    private val application = RuntimeEnvironment.getApplication() as Application

    @Test
    fun graphBuiltByApplicationInjectsEachKindWithSharedSingletons() {
        // Application injected itself while starting.
        assertNotNull(application.applicationLifecycleHandler)

        // create() runs only onCreate, and the injected field is read right after, so the activity
        // is never resumed.
        val activity = Robolectric.buildActivity(InactiveUserActivity::class.java).create().get()
        assertSame(SharedSessionHolder.instance, activity.sessionHolder)

        val executor = Executors.newSingleThreadExecutor()
        // The parameters are built by hand because the worker is constructed directly rather than
        // by WorkManager; the progress and foreground updaters return futures that are never
        // completed, which is enough since the worker is never run.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        val worker = SyncSurveyWorker(application, parameters)
        assertSame(application.surveyPreFetcher, worker.surveyPreFetcher)
        assertNotNull(worker.databaseHelper)

        val service = Robolectric.buildService(PatternFirebaseMessagingService::class.java).create().get()
        // WorkManager.getInstance returns the process-wide instance, which AppTestRunner clears
        // before each test, so the service must hold the one made for this test.
        assertSame(androidx.work.WorkManager.getInstance(application), service.workManager)
        assertNotNull(service.serverStateSynchronizer)
    }
}
