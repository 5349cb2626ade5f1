/*
 * Drives the app's Retrofit services against a local API server, with each service built by the
 * same NetworkModule providers the app uses. The unauthenticated service exchanges an invite code
 * for a session token. That token is put in the shared session holder, which is the one the
 * authentication interceptor of the second service is given. With it the test reads the user and
 * its single group member, finds today's one weigh-in task, completes it with a weight measurement
 * and reads the task back. The server is started before and stopped after each test.
 */
package com.dranelio.pattern.network

import android.content.Context
import android.net.Uri

import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.auth.SharedSessionHolder
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.server.ApiServer

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * The app's Retrofit services, built as NetworkModule builds them, against the API server stand-in (stubs/server)
 * started at api_base_url with its seed: log in with the seed user's invite code, then fetch the user, the group
 * member and today's tasks, complete a task with a measurement and read it back.
 */
@RunWith(AppTestRunner::class)
class PatternServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Only the port of the app's configured base URL is used to start the server.
        server = ApiServer.start(Uri.parse(context.getString(R.string.api_base_url)).port, null)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Unwraps a success or fails the test. Any other result becomes an AssertionError carrying the
     * result and, when it is an AnyError, its error, so a failed call shows why rather than
     * failing later on a null.
     */
    private fun <T : Any> ApiResult<T>.data(): T = (this as? ApiResult.Success<T>)?.data
        ?: throw AssertionError("Expected success, got $this: ${(this as? ApiResult.AnyError)?.error}")

    @Test
    fun logsInThenReadsBackACompletedTask() = runBlocking {
        // The two services share one cache, but each gets its own client builder and Retrofit
        // builder from fresh provider calls.
        val module = NetworkModule()
        val objectMapper = module.provideObjectMapper()
        val cache = module.provideOkHttpCache(context)
        // The interceptor below is given this same singleton, so the token set on it after login
        // is what the later patternService calls can use.
        val sessionHolder = SharedSessionHolder.instance
        val nonAuthenticatedService = module.providePatternNonAuthenticatedService(
            module.provideBaseHttpClientBuilder(cache),
            module.provideBaseRetrofitBuilder(context, objectMapper)
        )
        val patternService = module.providePatternService(
            module.provideBaseHttpClientBuilder(cache),
            module.provideBaseRetrofitBuilder(context, objectMapper),
            module.provideAuthenticationInterceptor(context, sessionHolder)
        )

        // The code returned by the lookup, not the literal, is what gets accepted, together with a
        // date of birth.
        val inviteCode = nonAuthenticatedService.inviteCode("ANN2024").data()
        val accepted = nonAuthenticatedService.acceptInviteCode(
            inviteCode.code,
            AcceptInviteCodeRequest(null, LocalDate.of(1970, 4, 12))
        ).data()
        sessionHolder.sessionToken = accepted.sessionToken

        val user = patternService.user().data()
        assertEquals("ann@example.com", user.email)
        // single() fails the test unless exactly one group member comes back.
        val groupMember = patternService.groupMembersForUser(false).data().single()
        // Today is taken in the user's own time zone, so the day asked for is the user's day,
        // which can differ from the test machine's near midnight.
        val today = LocalDate.now(ZoneId.of(user.timeZone))
        val task = patternService.tasks(
            groupMember.href, setOf(TaskType.checkWeight), null, today, today, null, true, false, false
        ).data().single()
        assertEquals(ServerEnum.wrap(TaskStatus.notStarted), task.status)

        val weight = ValueMeasurementBuilder.of(MeasurementType.weight, 80.5, MeasurementUnit.kilograms)
            .atPointInTime()
            .build()
        // Sends a copy of the fetched task with completed status, a finish time and the
        // measurement; the returned body is only checked to be a success.
        patternService.updateTask(
            task.href,
            true,
            task.copy(status = ServerEnum.wrap(TaskStatus.completed), finishTime = Instant.now(), measurements = listOf(weight))
        ).data()

        val updated = patternService.task(task.href, false, false).data()
        assertEquals(ServerEnum.wrap(TaskStatus.completed), updated.status)
        assertEquals(listOf(80.5), updated.measurements.map { it.value })
        // The source unique id built locally comes back unchanged, so the stored measurement is
        // the one that was sent.
        assertEquals(weight.sourceUniqueId, updated.measurements.single().sourceUniqueId)
    }
}
