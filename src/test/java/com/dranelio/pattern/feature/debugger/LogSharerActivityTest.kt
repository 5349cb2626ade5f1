/*
 * Starts the log sharing activity with a plain explicit intent, lets queued work run, then checks
 * that the next activity launched is a chooser wrapping a share intent whose stream is a content
 * URI under the app's file provider authority.
 */
package com.dranelio.pattern.feature.debugger

import android.content.Intent
import android.net.Uri
import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class LogSharerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Started from outside (adb's am start), as the manifest says. */
    @Test
    fun sharingTheLogOpensTheShareChooserWithTheLogFile() {
        AppHost.start(Intent(app, LogSharerActivity::class.java))
        AppHost.settle(2)
        // nextStartedActivity removes and returns the oldest intent Robolectric recorded as
        // started, so it is null if nothing was launched.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // The !! makes a missing inner intent or stream fail the test at once.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val log = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", log.scheme)
        assertEquals("health.pattern.android.fileprovider", log.authority)
    }
}
