/*
 * Opens the seeded medical record registration task from the home screen's router and checks the
 * partner page the web view loads. It then fetches that page with the app's own HTTP client, finds
 * its link back to web_base_url, and feeds that link to the screen's web view client, as a tap on
 * the page's button would. The screen must finish. The test then polls the API server until the
 * task's status reads completed.
 */
package com.dranelio.pattern.activity.medicalrecordregistration

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import health.pattern.mobile.core.model.task.TaskType
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class MedicalRecordRegistrationActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = AppHost.Server()

    @Test
    fun theRegistrationPageLoadsForTheMemberAndReturningToTheAppCompletesTheTaskOnTheServer() {
        val home = AppHost.logIn() as HomeActivity
        val today = LocalDate.now()
        // first throws unless the seed schedules a medicalRecordRegistration task for today.
        val task = runBlocking { home.taskStore.fetchTasks(today..today) }.first { it.type.knownOrNull == TaskType.medicalRecordRegistration }

        val screen = AppHost.start(home.taskRouter.createTaskCompletionIntentForTask(app, task, TaskEventFromLocation.home)!!)
        // The web view's page load is given two settles before its URL is read.
        AppHost.settle(2)
        val webView = screen.findViewById<WebView>(R.id.webview)
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue("the registration page is not loaded: $page", page.orEmpty().contains("integrations/greenlight?accountId=ann"))
        // The page is fetched over the network rather than rendered, because the test only needs
        // its links.
        val html = home.httpClient.newCall(Request.Builder().url(page).build()).execute().use { it.body!!.string() }
        // The first href under web_base_url is taken as the page's way back. first throws if the
        // page has no such link.
        val back = Regex("href=\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.first { it.startsWith(app.getString(R.string.web_base_url)) }

        // The page's button leads back to web_base_url, which the screen's web view client takes as the end.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(back)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client handles the URL itself instead of loading it, which is the signal
        // for the screen to close.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        assertTrue("the registration screen stays open", screen.isFinishing)

        var status = ""
        // The completion reaches the server through background work, so the task is read up to 30
        // times with a one-step settle between reads. The loop stops at the first completed
        // status.
        for (attempt in 1..30) {
            // trimEnd('/') keeps a single slash between the base URL and the task's href.
            val body = home.httpClient.newCall(Request.Builder().url(app.getString(R.string.api_base_url).trimEnd('/') + task.href).build())
                .execute().use { it.body!!.string() }
            status = JSONObject(body).getString("status")
            if (status == "completed") break
            AppHost.settle(1)
        }
        assertEquals("completed", status)
    }
}
