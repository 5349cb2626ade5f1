/*
 * Runs a sleep-duration flow inside a Compose view and also acts as the presenter for the task's
 * surveys. The view collects the view model's state and shows a start-time screen, an end-time
 * screen or a confirmation screen. Time-picker dialogs are opened with one tag per step, and
 * onTimeSet uses that tag to send the chosen time back to the view model. The view model calls
 * back through a weakly held finish lambda to present any post-task surveys, and once those are
 * presented the collected measurements go to completeTask and the activity finishes.
 */
package com.dranelio.pattern.activity.sleep

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityComposeTaskSurveyPresenterBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.lang.ref.WeakReference
import org.threeten.bp.LocalTime

class SleepDurationActivity : CancellableActivity(),
    TimePickerDialogFragment.OnTimeSetListener,
    TaskSurveyPresenter {

    override val surveyFragmentManager: FragmentManager
        get() = supportFragmentManager

    override val surveyFragmentContainerId: Int
        get() = R.id.fullScreenFragmentContainer

    /**
     * Mutable survey state and measurements are replaced when state is restored in onCreate, and
     * the measurements are handed to completeTask after the post-task surveys.
     */
    override var surveyState: TaskSurveyPresenter.SurveyState = TaskSurveyPresenter.SurveyState()
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()

    /**
     * Falls back to an empty list when the task has no surveys.
     */
    override val taskSurveys: List<TaskSurvey>
        get() = viewModel.task.surveys.orEmpty()

    private val viewModel: SleepDurationViewModel by viewModels()

    private lateinit var binding: ActivityComposeTaskSurveyPresenterBinding

    companion object {
        /**
         * Dialog tags tell onTimeSet which picker produced a time, so each step needs its own
         * distinct value.
         */
        private const val START_TIME_PICKER_DIALOG_TAG = "START_TIME_PICKER_DIALOG_TAG"
        private const val END_TIME_PICKER_DIALOG_TAG = "END_TIME_PICKER_DIALOG_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityComposeTaskSurveyPresenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On first launch the survey state comes from the intent, and on recreation it comes from
        // the bundle written by onSaveInstanceState. If there is no bundle and no intent, the
        // defaults declared above stay in place.
        if (savedInstanceState == null && intent != null) {
            restoreSurveyStateFromIntent(intent)
        } else if (savedInstanceState != null) {
            restoreSurveyState(savedInstanceState)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model only holds the activity weakly.
        val weakThis = WeakReference(this)
        // If the activity has already been collected, the lambda does nothing.
        viewModel.finish = { weakThis.get()?.completeTaskAndPresentSurveyIfNeeded() }

        binding.composeView.setContent {
            val stateWrapper = viewModel.state.collectAsState()
            PatternTheme {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each state branch renders its own screen, and the Next and confirmation
                    // actions are forwarded straight to the view model.
                    NavigationFlow(stateWrapper.value) { state ->
                        when (state) {
                            is SleepDurationViewModel.State.StartTime -> {
                                // remember keeps the contentState captured the first time this
                                // branch composes, and the screen reads its current value.
                                val contentState = remember { state.contentState }
                                SleepTimeScreen(
                                    stringResource(R.string.sleep_start_question),
                                    contentState.value,
                                    onTimePickerClick = {
                                        showTimePicker(SleepDurationViewModel.Step.StartTime)
                                    },
                                    onNextClick = viewModel::advance
                                )
                            }
                            is SleepDurationViewModel.State.EndTime -> {
                                val contentState = remember { state.contentState }
                                SleepTimeScreen(
                                    stringResource(R.string.sleep_end_question),
                                    contentState.value,
                                    onTimePickerClick = {
                                        showTimePicker(SleepDurationViewModel.Step.EndTime)
                                    },
                                    onNextClick = viewModel::advance
                                )
                            }
                            is SleepDurationViewModel.State.Confirmation -> {
                                val contentState = remember { state.contentState }
                                // Callbacks for recalculating, saving and dismissing the
                                // validation dialog go directly to the view model.
                                SleepConfirmationScreen(
                                    contentState.value,
                                    viewModel::recalculate,
                                    viewModel::save,
                                    viewModel::hideValidationDialog
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveSurveyState(outState)
    }

    override fun onBackPressed() {
        // The view model steps back first, and the default back handling runs only when goBack
        // returns false.
        if (viewModel.goBack().not()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up button uses the same path as Back, so it also moves back through the flow
            // before leaving.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showTimePicker(step: SleepDurationViewModel.Step) {
        // Each picker opens with the view model's current time for that step, and its tag is
        // remembered for the result.
        val (tag, time) = when (step) {
            SleepDurationViewModel.Step.StartTime -> {
                START_TIME_PICKER_DIALOG_TAG to viewModel.currentStartTime
            }
            SleepDurationViewModel.Step.EndTime -> {
                END_TIME_PICKER_DIALOG_TAG to viewModel.currentEndTime
            }
            SleepDurationViewModel.Step.Confirmation -> {
                // The confirmation screen has no picker, so reaching this branch is treated as a
                // programming error.
                throw IllegalStateException("Time picker should not be presented from confirmation step")
            }
        }

        val dialogFragment = TimePickerDialogFragment.newInstance(time)
        // The tag passed here comes back in onTimeSet to route the result.
        DialogFragmentUtils.showAndListen(dialogFragment, this, tag)
    }

    private fun completeTaskAndPresentSurveyIfNeeded() {
        // The action bar is hidden only when post-task surveys are actually presented.
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    /**
     * A null or unrecognised tag only logs a warning, and the chosen time is dropped.
     */
    override fun onTimeSet(tag: String?, time: LocalTime) {
        when (tag) {
            START_TIME_PICKER_DIALOG_TAG -> {
                viewModel.setStartTime(time)
            }
            END_TIME_PICKER_DIALOG_TAG -> {
                viewModel.setEndTime(time)
            }
            else -> {
                defaultLogger?.log(this, LogLevel.Warn, "Unexpected tag: $tag", null)
            }
        }
    }

    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
    }

    override fun onDiscardLocalSurveyResults() {
        // Discarding local survey results finishes without calling completeTask.
        finish()
    }

    override fun onPostTaskSurveysPresented() {
        // Measurements gathered by the surveys are passed to completeTask before the activity
        // closes.
        viewModel.completeTask(surveyMeasurements)
        finish()
    }
}
