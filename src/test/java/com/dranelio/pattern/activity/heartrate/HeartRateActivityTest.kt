/*
 * Opens the seeded user's heart-rate check task from today's list, as the home screen would, and
 * checks that its screen asks the user to count beats for the controller's timer length.
 */
package com.dranelio.pattern.activity.heartrate

import com.dranelio.pattern.AppHost
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import health.pattern.mobile.core.model.task.TaskType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class HeartRateActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = AppHost.Server()

    @Test
    fun theScreenAsksToCountTheBeatsForAsLongAsTheTimerRuns() {
        val home = AppHost.logIn() as HomeActivity
        val today = LocalDate.now()
        // Only today's tasks are fetched, and first throws when none of them is a checkHR task, so
        // the seed must schedule one for today.
        val task = runBlocking { home.taskStore.fetchTasks(today..today) }.first { it.type.knownOrNull == TaskType.checkHR }

        val screen = AppHost.start(home.taskRouter.createTaskCompletionIntentForTask(app, task, TaskEventFromLocation.home)!!)
        AppHost.settle(1)
        val texts = AppHost.texts(screen)
        // The label is built from HeartRateController.TIMER_DURATION, so a change to the timer
        // length changes the expected text with it.
        val label = "Count your beats for ${HeartRateController.TIMER_DURATION.seconds} seconds"
        assertTrue(texts.toString(), label in texts)
    }
}
