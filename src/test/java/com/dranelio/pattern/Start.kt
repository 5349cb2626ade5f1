package com.dranelio.pattern

import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the API server stand-in, then the app from its Application and launcher activity, routing as
 * its code does; prints the activity in front and the texts on its screen and writes a picture of it to the file
 * named by the system property start.png. Not a test: surefire runs it only when asked by name (-Dtest=Start).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val server = AppHost.Server()

    @Test
    fun start() {
        val front = AppHost.launch()
        val picture = File(System.getProperty("start.png") ?: "start.png")
        AppHost.picture(front, picture)
        println("In front: ${front.javaClass.name}")
        AppHost.texts(front).forEach { println("  $it") }
        println("Picture: ${picture.absolutePath}")
    }
}
