package com.dranelio.pattern

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.server.ApiServer
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel
import java.io.File
import java.net.BindException
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

/**
 * Android's part in starting the app, played under Robolectric: the launcher intent of the manifest, then each
 * activity the app starts, until one stays in front. The API server stand-in runs in-process at api_base_url's port
 * unless one already listens there. Animations are off, as on a test device: Robolectric's clock never gets past a
 * frame of an endless Compose animation (a progress indicator) otherwise. Tests through it take native graphics
 * (@GraphicsMode NATIVE): legacy graphics measures text 0 wide, and the home's day selector never comes to rest then.
 */
object AppHost {
    fun startServer(): ApiServer? {
        val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port
        return try {
            ApiServer.start(port, null)
        } catch (alreadyRunning: BindException) {
            null
        }
    }

    /** Runs the API server stand-in around each test. */
    class Server : ExternalResource() {
        private var server: ApiServer? = null

        override fun before() {
            server = startServer()
        }

        override fun after() {
            server?.stop()
        }
    }

    /**
     * Logs the seeded user in on the authentication screen (by default a new one, as the welcome screen opens it), as
     * the user does; returns the activity in front then.
     */
    fun logIn(
        authentication: AuthenticationActivity = start(AuthenticationActivity.newIntent(
            RuntimeEnvironment.getApplication(), AuthenticationViewModel.InitialMode.Welcome)) as AuthenticationActivity,
    ): Activity {
        authentication.viewModel.setInviteCode("ANN2024")
        authentication.viewModel.submitInviteCode()
        settle()
        authentication.viewModel.setDateOfBirth(LocalDate.of(1970, 4, 12))
        authentication.viewModel.confirmDateOfBirth()
        return follow(authentication)
    }

    /** Starts the launcher activity, as the home screen's launcher does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return follow(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
    }

    fun start(intent: Intent): Activity {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the app work, starting each activity it asks for, until it asks for none; returns the one in front. */
    fun follow(first: Activity): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var front = first
        while (true) {
            settle()
            val next = app.nextStartedActivity ?: return front
            front = start(next)
        }
    }

    /**
     * Runs the main thread's work, frame by frame as the clock goes on, while background work (network, database)
     * comes back to it, for a few seconds.
     */
    fun settle(seconds: Int = 4) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(seconds * 10) {
            repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            if (app.peekNextStartedActivity() != null) return
            Thread.sleep(100)
        }
    }

    /** The texts shown on the activity's screen, of views and of Compose content. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }

    /** Writes a PNG of the activity's window. */
    fun picture(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
