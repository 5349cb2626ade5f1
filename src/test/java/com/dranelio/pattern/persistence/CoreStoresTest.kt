/*
 * Exercises the app's TaskStore, FailedTaskUpdateStore and SurveyMediaHandler over an in-memory
 * database. PatternService is replaced by a reflective proxy whose lambda sees each call's method
 * name and arguments. Store work runs as coroutines on an IO scope. Meanwhile the test thread
 * polls for the result and idles the Robolectric main looper, so callbacks posted there get to
 * run; await and waitUntil hold that loop, with a ten second limit. The tests sync one member's
 * tasks and watch an update come back through observe, count failed updates through a listener,
 * and serve survey media fetched over HTTP/2.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.dranelio.pattern.core.platform.CorePlatform
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.network.NetworkModule
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.surveys.SurveyMediaHandler
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.store.TaskStoreFilter
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * The app's task and failed task update stores are the core's stores (which the multiplatform home
 * is given), and what goes through the app's side of them reaches the core's side and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreStoresTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // The object mapper below reads the core's models, so they are set up first.
    init { CorePlatform.initialize() }
    private val objectMapper = NetworkModule().provideLocalObjectMapper()
    /**
     * The SupervisorJob keeps one failed async from cancelling the scope, so later awaits in the
     * same test still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * JUnit builds a new test instance for each test, so each test gets its own helper and
     * database.
     */
    private val databaseHelper = InMemoryDatabaseHelper(context, objectMapper)

    private val memberHref = "/api/groups/g1/members/m1"
    private val today = LocalDate.now()
    private val start = today.atStartOfDay(ZoneId.systemDefault()).toInstant()
    /**
     * The task spans today in the system zone, from midnight to 86,399 seconds later, the day's
     * last second. Its href sits under memberHref, and its groupMember links to that member.
     */
    private val task = Task(
        uuid = "t1", href = "$memberHref/tasks/t1", groupMember = Link(memberHref, null), activityUuid = "a1",
        type = ServerEnum.wrap(TaskType.checkWeight), dayPart = null, userDay = today, instanceNum = 0,
        status = ServerEnum.wrap(TaskStatus.notStarted), description = "Weigh in", prompt = null, params = null,
        progress = 0.0, startTime = start, endTime = start.plusSeconds(86_399), atRiskTime = start.plusSeconds(86_399),
        finishTime = null, taskNotifications = emptyList(), userFinishable = true, content = null, introVideo = null,
        optional = false, adHoc = false, chartable = false, surveys = null, dismissalTime = null,
        skipCompletionDialog = null, pendingUpdate = null, otherLocalState = null
    )

    @Test
    fun theCoreSyncsOneMembersTasksAndObservesTheAppsUpdates() {
        val requestedMembers = mutableListOf<String>()
        // The proxy fails any call other than tasks, records the member href passed as its first
        // argument, and returns the one task.
        val store = TaskStore(service { name, args ->
            check(name == "tasks") { name }
            requestedMembers += args[0] as String
            ApiResult.Success(listOf(task))
        }, databaseHelper)
        // The filter covers the single day today for the one member.
        val filter = TaskStoreFilter(today..today, memberHref)

        val synced = await { store.sync(filter) }
        // One tasks request, for this member only.
        assertEquals(listOf(memberHref), requestedMembers)
        assertEquals(listOf("t1"), synced.valueOrNull()?.map { it.uuid })

        val completed = task.copy(status = ServerEnum.wrap(TaskStatus.completed), finishTime = start.plusSeconds(60))
        val observed = await {
            // CompletableDeferred keeps only the first list that is emitted; later emissions are
            // ignored.
            val emitted = CompletableDeferred<List<Task>>()
            // UNDISPATCHED runs the collector in this thread up to its first suspension, so it is
            // collecting before updateTask runs.
            val observation = launch(start = CoroutineStart.UNDISPATCHED) {
                store.observe(filter).collect { emitted.complete(it) }
            }
            store.updateTask(completed)
            // The observation is cancelled once a list arrives; otherwise the collect never ends
            // and the await never completes.
            emitted.await().also { observation.cancel() }
        }
        // knownOrNull reads the status as a known TaskStatus, so an unrecognised server value
        // would show as null here.
        assertEquals(listOf(TaskStatus.completed), observed.map { it.status.knownOrNull })
    }

    @Test
    fun failedUpdatesOfStoredTasksAreCountedForTheAppsListeners() {
        val store = FailedTaskUpdateStore(databaseHelper)
        val counts = mutableListOf<Int>()
        store.addListener(object : FailedTaskUpdateStore.Listener {
            override fun onCountChanged(count: Int) {
                counts += count
            }
        })
        val update = TaskUpdate(start, task.href, false, ServerEnum.wrap(TaskStatus.completed), start, null, false)

        await {
            // The task is stored first, through a TaskStore whose service fails any call, so the
            // first update below refers to a stored task.
            TaskStore(service { name, _ -> error(name) }, databaseHelper).updateTask(task)
            store.save(update)
            // No stored task has this href, so it is neither counted nor fetched.
            store.save(update.copy(href = "$memberHref/tasks/t2"))
        }
        // Counts arrive on the main looper, so the test waits until the latest is 1; that holds
        // only if the t2 update is left out.
        waitUntil { counts.lastOrNull() == 1 }

        // fetch returns each update with its stored task; single() fails if the t2 update came
        // back too.
        val shown: FailedTaskUpdateStore.Update = await { store.fetch() }.single()
        assertEquals(task.href, shown.task.href)
        await { store.delete(shown) }
        // After the delete, the latest count reported must drop to 0.
        waitUntil { counts.last() == 0 }
    }

    @Test
    fun surveyMediaFetchedOverHttp2WithNoReasonPhraseIsServed() {
        // HTTP/2 has no reason phrase, so the raw response is built with an empty message, as such
        // responses arrive.
        val raw = okhttp3.Response.Builder().request(Request.Builder().url("https://media.test/m1").build())
            .protocol(Protocol.HTTP_2).code(200).message("").build()
        // The proxy answers only surveyMedia, with a successful Retrofit response wrapping a small
        // image body and the raw HTTP/2 response.
        val handler = SurveyMediaHandler(service { name, _ ->
            check(name == "surveyMedia") { name }
            retrofit2.Response.success("png".toResponseBody("image/png".toMediaType()), raw)
        }, SurveyStore(databaseHelper, Dispatchers.IO))
        // A plain GET in the handler's own URL scheme, not for the main frame, with no redirect,
        // gesture or headers.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("survey-media-href:///media/m1")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The !! fails the test if the handler returns no response at all.
        assertEquals(200, handler.handle(request)!!.statusCode)
    }

    /**
     * Builds a PatternService whose every call passes its method name and argument array to answer
     * and returns what answer gives. For a suspend method, a plain value returned this way is
     * taken as its result without suspending.
     */
    private fun service(answer: (String, Array<Any?>) -> Any) = Proxy.newProxyInstance(
        PatternService::class.java.classLoader, arrayOf(PatternService::class.java)
    ) { _, method, args -> answer(method.name, args) } as PatternService

    /**
     * Runs block off the main thread while the main looper runs, as the stores tell the app's
     * listeners there.
     */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val result = scope.async(block = block)
        // Polling with the looper idled lets main-thread callbacks that block depends on run.
        // runBlocking then only picks up the finished result or rethrows its exception.
        waitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Ten seconds in all, checked between 5 ms sleeps, after which the test fails with Timed
        // out.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Thread.sleep(5)
            // Runs everything posted to the main looper so far, on this thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
