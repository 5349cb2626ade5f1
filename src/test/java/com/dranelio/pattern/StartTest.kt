package com.dranelio.pattern

import android.view.View
import com.dranelio.pattern.activity.IntroTourActivity
import com.dranelio.pattern.activity.auth.AuthenticationActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.server.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class StartTest {
    private var server: ApiServer? = null

    @Before
    fun startServer() {
        server = AppHost.startServer()
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun newInstallTakesTheIntroTourAndALoggedInUserGoesHomeToTheSeededTasks() {
        val intro = AppHost.launch()
        assertEquals(IntroTourActivity::class.java, intro.javaClass)

        intro.findViewById<View>(R.id.getStartedBtn).performClick()
        val authentication = AppHost.follow(intro) as AuthenticationActivity
        authentication.viewModel.setInviteCode("ANN2024")
        authentication.viewModel.submitInviteCode()
        AppHost.settle()
        authentication.viewModel.setDateOfBirth(LocalDate.of(1970, 4, 12))
        authentication.viewModel.confirmDateOfBirth()
        assertEquals(HomeActivity::class.java, AppHost.follow(authentication).javaClass)

        val home = AppHost.launch()
        assertEquals(HomeActivity::class.java, home.javaClass)
        val texts = AppHost.texts(home)
        assertTrue(texts.toString(), texts.any { it.startsWith("Take your") || it.startsWith("Check your") })
    }
}
