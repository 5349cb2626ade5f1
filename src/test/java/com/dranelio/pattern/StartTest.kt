/*
 * Runs the app from its launcher twice against AppHost's server. On the first launch a new install
 * lands on the intro tour, its get-started button leads to authentication, and logging in ends on
 * home. The second launch then goes straight to home, where a title from the seeded plan's tasks
 * must be on screen.
 */
package com.dranelio.pattern

import android.view.View
import com.dranelio.pattern.activity.IntroTourActivity
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class StartTest {
    /**
     * The rule wraps each test, so AppHost's server is in place for every request the app makes
     * during it.
     */
    @get:Rule
    val server = AppHost.Server()

    @Test
    fun newInstallTakesTheIntroTourAndALoggedInUserGoesHomeToTheSeededTasks() {
        val intro = AppHost.launch()
        assertEquals(IntroTourActivity::class.java, intro.javaClass)

        intro.findViewById<View>(R.id.getStartedBtn).performClick()
        val authentication = AppHost.follow(intro) as AuthenticationActivity
        assertEquals(HomeActivity::class.java, AppHost.logIn(authentication).javaClass)

        val home = AppHost.launch()
        assertEquals(HomeActivity::class.java, home.javaClass)
        val texts = AppHost.texts(home)
        // The collected texts are passed as the message, so a failure shows everything on the
        // screen when no task title matches.
        assertTrue(texts.toString(), texts.any { it.startsWith("Take your") || it.startsWith("Check your") })
    }
}
