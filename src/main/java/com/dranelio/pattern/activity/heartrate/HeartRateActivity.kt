/*
 * Runs a multi-step heart-rate entry flow driven by HeartRateViewModel. The activity collects the
 * view model's state and shows the screen that matches the current state, passing view model
 * methods in as event handlers. The view model calls back into the activity through two callbacks
 * set in onCreate: one starts an AFib task and the other closes the activity. Back presses, from
 * the system or the action bar's up arrow, go to the view model first so it can step backward
 * within the flow.
 */
package com.dranelio.pattern.activity.heartrate

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.routing.TaskRouter
import java.lang.ref.WeakReference
import javax.inject.Inject

class HeartRateActivity : CancellableActivity() {
    @Inject
    internal lateinit var taskRouter: TaskRouter

    private val viewModel: HeartRateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection fills taskRouter here, and the startAfibTask callback needs it because reading
        // the lateinit field before injection throws.
        Application.instance.coreComponent.inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model's callbacks only hold a weak reference so they don't keep the activity alive
        val activity = WeakReference(this)
        // The callbacks are reassigned on every onCreate, so a view model that survives a
        // configuration change then points at the new activity instance rather than the destroyed
        // one.
        viewModel.startAfibTask = { task ->
            activity.get()?.let {
                // The task is opened through the router's completion intent and tagged as an ad
                // hoc event for analytics.
                it.startActivity(
                    it.taskRouter.createTaskCompletionIntentForTask(
                        it, task,
                        AnalyticsLogger.TaskEventFromLocation.adHoc
                    )
                )
            }
        }
        viewModel.finish = {
            activity.get()?.finish()
        }

        setContent {
            val state by viewModel.state.collectAsState()
            PatternTheme {
                NavigationFlow(state = state) { state ->
                    when (state) {
                        is HeartRateViewModel.State.Timer -> {
                            HeartRateTimerScreen(
                                HeartRateController.TIMER_DURATION,
                                viewModel::advanceFromTimer
                            )
                        }
                        is HeartRateViewModel.State.BeatCountEntry -> {
                            // remember has no keys here, so it keeps the first contentState this
                            // branch sees, and reading its value makes the screen recompose as the
                            // user edits.
                            val contentState = remember { state.contentState }
                            HeartRateBeatCountEntryScreen(
                                state = contentState.value,
                                onBeatCountChange = viewModel::setBeatCount,
                                onSaveClick = viewModel::save
                            )
                        }
                        is HeartRateViewModel.State.IrregularPrompt -> {
                            val contentState = remember { state.contentState }
                            HeartRateIrregularPromptScreen(
                                state = contentState.value,
                                onIsIrregularChange = viewModel::setIsIrregular,
                                onContinueClick = viewModel::advanceFromIrregularPrompt
                            )
                        }
                        is HeartRateViewModel.State.AfibPrompt -> {
                            val contentState = remember { state.contentState }
                            HeartRateAfibPromptScreen(
                                state = contentState.value,
                                onLogAfibEpisodeChange = viewModel::setLogAfibEpisode,
                                onContinueClick = viewModel::advanceFromAfibPrompt
                            )
                        }
                        is HeartRateViewModel.State.ManualEntry -> {
                            val contentState = remember { state.contentState }
                            HeartRateManualEntryScreen(
                                state = contentState.value,
                                onHeartRateChange = viewModel::setHeartRate,
                                onStartTimerClick = viewModel::startTimer,
                                onSaveClick = viewModel::save
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * goBack returns true when it handled the step inside the flow, and only a false result falls
     * through to the superclass handling.
     */
    override fun onBackPressed() {
        if (!viewModel.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is sent through onBackPressed so it steps back within the flow the same way
        // the system back button does.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
