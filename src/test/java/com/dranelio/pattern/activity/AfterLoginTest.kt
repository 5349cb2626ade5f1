package com.dranelio.pattern.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.more.medication.MedicationsActivity
import com.dranelio.pattern.activity.more.medication.MedicationsViewModel
import com.dranelio.pattern.feature.debugger.InAppDebuggerActivity
import com.dranelio.pattern.feature.home.HomeActivity2
import com.dranelio.pattern.server.ApiServer
import health.pattern.mobile.core.history.builder.HistoryBuilder
import java.io.File
import java.net.BindException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * After a login, with the multiplatform home's flag in the server's platform config: the start opens the multiplatform
 * home, an edited medication opens again, the 30-day heart-rate minimum is the readings' minimum, and the debugger's
 * Log tab lists the app's log.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class AfterLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The API server stand-in started from the seed with the flag in its platform config. */
    @get:Rule
    val server = object : ExternalResource() {
        private var server: ApiServer? = null

        override fun before() {
            val seed = ApiServer::class.java.getResourceAsStream("seed.json")!!.reader().readText()
                .replace("\"platformConfig\": {\"version\": \"1\", \"features\": []}",
                    "\"platformConfig\": {\"version\": \"1\", \"features\": [\"enableMobileMultiPlatformHomeScreen\"]}")
            val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed) }
            server = try {
                ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).port, file.toPath())
            } catch (alreadyRunning: BindException) {
                null
            }
        }

        override fun after() {
            server?.stop()
        }
    }

    @Test
    fun theStartFollowsTheServersFlagsAndMedicationsHistoryAndTheDebuggersLogShowWhatTheServerKeeps() {
        AppHost.logIn()

        val home = AppHost.launch()
        assertEquals(HomeActivity2::class.java, home.javaClass)

        val medications = AppHost.start(Intent(app, MedicationsActivity::class.java))
        AppHost.settle()
        val viewModel = ViewModelProvider(medications as MedicationsActivity)[MedicationsViewModel::class.java]
        viewModel.selectUserMedication("um-lisinopril")
        viewModel.setInstructions("Take with breakfast")
        viewModel.save()
        AppHost.settle()
        // The app sends the schedule without a description: the server writes the one that the list shows under the name.
        assertEquals("Every day", viewModel.userMedications.first { it.uuid == "um-lisinopril" }.schedule?.description)
        viewModel.selectUserMedication("um-lisinopril")
        AppHost.settle(1)
        val medicationTexts = AppHost.texts(medications)
        assertTrue(medicationTexts.toString(), "Lisinopril 10 mg" in medicationTexts && "Take with breakfast" in medicationTexts)

        val history = AppHost.start(HistoryActivity.newIntent(app, HistoryBuilder.HeartRate))
        AppHost.settle()
        views(history.window.decorView).filterIsInstance<Button>().first { it.text == "30 days" }.performClick()
        AppHost.settle()
        val historyTexts = AppHost.texts(history)
        assertEquals(historyTexts.toString(), "68 bpm", historyTexts.getOrNull(historyTexts.indexOf("30-day min") + 1))

        val debugger = AppHost.start(Intent().setClassName(app, InAppDebuggerActivity::class.java.name))
        click(debugger, "Log")
        var logTexts = AppHost.texts(debugger)
        // The log tab reads the debugger's database off the main thread: it is given up to half a minute.
        repeat(30) { if (logTexts.none { Regex(" (DEBUG|INFO|WARN|ERROR) ").containsMatchIn(it) }) AppHost.settle(1).also { logTexts = AppHost.texts(debugger) } }
        assertTrue(logTexts.toString(), logTexts.any { Regex(" (DEBUG|INFO|WARN|ERROR) ").containsMatchIn(it) })
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Clicks the Compose node that shows the text, as a tap on it does. */
    private fun click(activity: Activity, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && node.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        val root = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().first()
        find(root.semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
