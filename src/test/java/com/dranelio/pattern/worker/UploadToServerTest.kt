/*
 * Drives the logged-in app through two uploads, a blood-pressure entry and a shared image, and
 * checks each result by querying the server over HTTP rather than reading app state. Each test
 * acts through real screens and clicks. It then polls the server for up to 30 rounds, advancing
 * the host one step per round, until the expected record appears. The HTTP queries use their own
 * session, created lazily on the first query of a test.
 */
package com.dranelio.pattern.worker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.ShareReceiverActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.adapter.chat.ChatListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.model.task.TaskType
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

/**
 * What the seeded patient sends reaches the API server stand-in: a task completed on its screen (through the app's
 * workers, which the host runs as a phone online does) and an image shared to a chat (through the app's files).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class UploadToServerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * As a JUnit rule, the server is set up and torn down around every test method.
     */
    @get:Rule
    val server = AppHost.Server()

    @Test
    fun aBloodPressureCompletedOnItsScreenIsStoredOnTheServer() {
        val home = AppHost.logIn() as HomeActivity
        val today = LocalDate.now()
        // Takes today's first blood-pressure task that is active and not ad hoc from the app's own
        // task store; first throws, failing the test, if the seeded data has none.
        val task = runBlocking { home.taskStore.fetchTasks(today..today) }
            .first { it.type.knownOrNull == TaskType.checkBP && it.isActive && !it.adHoc }
        // The !! fails the test if the router gives no intent for this task.
        val screen = AppHost.start(home.taskRouter.createTaskCompletionIntentForTask(app, task, TaskEventFromLocation.home)!!)

        screen.findViewById<EditText>(R.id.systolicEntry).setText("128")
        screen.findViewById<EditText>(R.id.diastolicEntry).setText("84")
        screen.findViewById<View>(R.id.saveButton).performClick()
        // The upload runs as the app's background work: the host gives it the time a phone would, up to half a minute.
        var stored = api("GET", task.href)
        // A round that still sees another status advances the host one step and fetches again;
        // once the status is completed, the remaining rounds do nothing.
        repeat(30) { if (stored.path("status").asText() != "completed") AppHost.settle(1).also { stored = api("GET", task.href) } }
        assertEquals(stored.toString(), "completed", stored.path("status").asText())
        // Maps each measurement type to its numeric value; if a type appeared twice, its last
        // value would win.
        val values = stored.path("measurements").associate { it.path("type").asText() to it.path("value").asDouble() }
        assertEquals(128.0, values["bpSystolic"])
        assertEquals(84.0, values["bpDiastolic"])
    }

    @Test
    fun anImageSharedToAChatIsSentAsAMediaMessage() {
        AppHost.logIn()
        val png = File(app.cacheDir, "shared.png")
        png.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val share = Intent(Intent.ACTION_SEND).setClass(app, ShareReceiverActivity::class.java)
            .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png))

        // The cast fails the test unless the share flow ends on the chat list.
        val chats = AppHost.follow(AppHost.start(share)) as ChatListActivity
        val list = chats.findViewById<RecyclerView>(R.id.chatList)
        // indexOfFirst gives -1 when the chat is absent, which makes the view holder lookup below
        // return null and the !! fail.
        val careTeam = (list.adapter as ChatListAdapter).chats.indexOfFirst { it.uuid == "ann-care" }
        list.findViewHolderForAdapterPosition(careTeam)!!.itemView.performClick()
        AppHost.follow(chats)

        var messages = api("GET", "/api/groups/riverside/chats/ann-care/messages")
        // Polls as the first test does, here until any message carries a non-null media field.
        repeat(30) { if (messages.none { it.hasNonNull("media") }) AppHost.settle(1).also { messages = api("GET", "/api/groups/riverside/chats/ann-care/messages") } }
        val sent = messages.firstOrNull { it.hasNonNull("media") }
        assertTrue(messages.toString(), sent != null)
        assertEquals("image/jpeg", sent!!.path("mediaType").asText())
        val media = call("GET", sent.path("media").asText()).use { it.readBytes() }
        // A PNG was shared, yet the sent media must be JPEG: 0xFF 0xD8 is the JPEG start-of-image
        // marker, so the bytes must really be JPEG and not only be labelled so.
        assertTrue(media.size > 2 && media[0] == 0xFF.toByte() && media[1] == 0xD8.toByte())
    }

    /**
     * call strips a leading slash from each path, so this base must end in one: /api/x becomes the
     * base followed by api/x.
     */
    private val base = app.getString(R.string.api_base_url)

    /** Asks the server stand-in over HTTP, as the seeded patient (a session of its own). */
    private fun api(method: String, path: String, body: String? = null, token: String? = session): JsonNode =
        call(method, path, body, token).use { ObjectMapper().readTree(it) }

    /**
     * Returns the raw response stream, which the caller must close; a null token sends no
     * Authorization header, and a 4xx or 5xx status makes inputStream throw.
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = session): InputStream {
        val connection = URL(base + path.removePrefix("/")).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream
    }

    /**
     * Obtained by accepting an invite code with a birth date and no token, so the first api call
     * of a test first logs this client in before making its own request.
     */
    private val session: String by lazy {
        api("POST", "/api/auth/inviteCodes/ANN2024/accept", """{"birthDate":"1970-04-12"}""", null).path("sessionToken").asText()
    }
}
