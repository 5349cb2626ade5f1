/*
 * Drives medication dose screens and ad hoc entries through real activities against the test API
 * server. The tests then read the member's tasks back with the app's own HTTP client. Each test
 * starts logged in through the Before method, so home and its stores are ready. The server side is
 * checked only through awaitTask, which polls because uploads run in the background.
 */
package com.dranelio.pattern.activity.medication

import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.bloodpressure.BloodPressureEntryActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.adapter.MedicationDoseAdapter
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.persistence.AdHocTaskFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

/**
 * The seeded patient's medication doses, and ad hoc tasks from the plan's templates, as the user takes them: each
 * update is sent through the app's background work and is then found on the server.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class MedicationTasksTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The member path is used both to sync tasks and to build the task query URL in awaitTask.
     */
    private val member = "/api/groups/riverside/members/ann"
    private val today = LocalDate.now()
    /**
     * lateinit because it is set in logIn, which JUnit runs before each test.
     */
    private lateinit var home: HomeActivity

    @get:Rule
    val server = AppHost.Server()

    @Before
    fun logIn() {
        home = AppHost.logIn() as HomeActivity
    }

    @Test
    fun aLisinoprilDoseTakenIsCompletedOnTheServerAndAnotherSkippedIsRefused() {
        // The two latest doses still open: the morning's window and the expired ones stay active for 48 hours.
        home.lifecycleScope.launch { home.taskStore.syncTasks(today.minusDays(2)..today, member) }
        AppHost.settle(2)
        // The fetch reads the local store that the launched sync filled. Only active lisinopril
        // doses are kept, newest first, so doses[0] is the latest open one.
        val doses = runBlocking { home.taskStore.fetchTasks(today.minusDays(2)..today, member) }
            .filter { it.activityUuid == "med-lisinopril" && it.isActive }.sortedByDescending { it.startTime }
        assertTrue(doses.toString(), doses.size >= 2)

        // Pairs the newest dose with the Took button and the one before it with the refuse button.
        // Each screen must close after its click.
        for ((dose, button) in listOf(doses[0] to R.id.tookBtn, doses[1] to R.id.refuseBtn)) {
            val screen = AppHost.start(home.taskRouter.createTaskCompletionIntentForTask(app, dose, TaskEventFromLocation.home)!!)
            assertEquals(MedicationEntryActivity::class.java, screen.javaClass)
            screen.findViewById<View>(button).performClick()
            AppHost.settle(1)
            assertTrue("the dose screen stays open", screen.isFinishing)
        }

        // The match includes the status, so polling continues while the server still shows the
        // task as open. It does not stop at the first task with the right href.
        assertEquals("completed", awaitTask("the taken dose") { it.getString("href") == doses[0].href && it.getString("status") == "completed" }
            .getString("status"))
        assertEquals("refused", awaitTask("the skipped dose") { it.getString("href") == doses[1].href && it.getString("status") == "refused" }
            .getString("status"))
    }

    @Test
    fun anAdHocAlbuterolDoseAndAnExtraBloodPressureReadingFromTheTemplatesAreStoredOnTheServer() {
        // sync(null) starts the template download. blockingLatest()!! then needs a loaded value
        // after the settle, and the cast throws if an item is not an AdHocTaskTemplate.
        home.adHocTaskTemplateSync.sync(null)
        AppHost.settle(2)
        val templates = home.adHocTaskTemplateSync.blockingLatest()!!.map { it as AdHocTaskTemplate }

        // Albuterol, picked in the home's ad hoc menu: its medication screen lists the template's dose; checking it
        // enables Save.
        home.findViewById<View>(R.id.adHocButton).performClick()
        AppHost.settle(1)
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.itemList)
        // The code takes the RecyclerView position of the albuterol row to be its index in items
        // plus one. So item 0 is clicked at position 1.
        val albuterol = 1 + (menu.adapter as SimpleListAdapter).items.indexOfFirst { (it.tag as AdHocTaskTemplate).activityUuid == "adhoc-albuterol" }
        menu.findViewHolderForAdapterPosition(albuterol)!!.itemView.performClick()
        // follow returns the activity that the home screen started from the menu click.
        val medication = AppHost.follow(home)
        assertEquals(AdHocMedicationEntryActivity::class.java, medication.javaClass)
        val doseList = medication.findViewById<RecyclerView>(R.id.doseList)
        // firstOrNull gives null when no listed dose is named Albuterol, and the assertNotNull
        // below reports that case.
        val row = (0 until doseList.adapter!!.itemCount).firstOrNull {
            (doseList.adapter as MedicationDoseAdapter).doses[it].displayName == "Albuterol"
        }
        assertNotNull("no albuterol dose listed", row)
        doseList.findViewHolderForAdapterPosition(row!!)!!.itemView.performClick()
        medication.findViewById<View>(R.id.saveBtn).apply { assertTrue("Save stays off", isEnabled) }.performClick()
        AppHost.settle(1)

        // An extra blood pressure reading: a task made from the template, as the home's ad hoc menu makes one when no
        // task of today matches it, opens the reading's screen.
        val bp = AdHocTaskFactory().createTaskFromTemplate(templates.first { it.activityUuid == "adhoc-bp" }, home.userSync.blockingLatest()!!)
        // A null intent means the router has no screen for this task.
        val intent = home.taskRouter.createTaskCompletionIntentForTask(app, bp, TaskEventFromLocation.adHoc)
        assertNotNull("the ad hoc blood pressure task does not open", intent)
        val reading = AppHost.start(intent!!) as BloodPressureEntryActivity
        reading.findViewById<EditText>(R.id.systolicEntry).setText("124")
        reading.findViewById<EditText>(R.id.diastolicEntry).setText("79")
        reading.findViewById<View>(R.id.saveButton).performClick()
        AppHost.settle(1)

        // The albuterol task is found by its activity and completed status. The assertion then
        // requires the adHoc flag and a given value in the measurements' JSON text.
        val dose = awaitTask("the ad hoc albuterol dose") { it.optString("activityUuid") == "adhoc-albuterol" && it.getString("status") == "completed" }
        assertTrue(dose.toString(), dose.getBoolean("adHoc") && dose.getJSONArray("measurements").toString().contains("745679"))
        val extra = awaitTask("the extra blood pressure reading") { it.optString("activityUuid") == "adhoc-bp" && it.getString("status") == "completed" }
        assertTrue(extra.toString(), extra.getJSONArray("measurements").toString().contains("124"))
    }

    /** The member's tasks of the last days as the server has them, asked with the app's own client, until one matches. */
    private fun awaitTask(what: String, match: (JSONObject) -> Boolean): JSONObject {
        // Up to 30 polls, each followed by one settle. Every request asks for the last three days,
        // today included, with measurements.
        repeat(30) {
            val url = app.getString(R.string.api_base_url).trimEnd('/') + member +
                "/tasks?startDate=${today.minusDays(2)}&endDate=$today&includeMeasurements=true"
            val tasks = home.httpClient.newCall(Request.Builder().url(url).build()).execute().use { JSONArray(it.body!!.string()) }
            (0 until tasks.length()).map { tasks.getJSONObject(it) }.firstOrNull(match)?.let { return it }
            AppHost.settle(1)
        }
        // JUnit's fail returns normally as far as Kotlin can tell. The throw gives the function a
        // JSONObject-typed ending that the compiler accepts.
        fail("$what is not on the server")
        throw AssertionError()
    }
}
