/*
 * Runs a step-by-step Compose flow in which AfibEpisodeViewModel's current state picks the screen,
 * and each screen's callbacks go back into the view model. A start or end time is picked in two
 * dialogs in sequence. The date dialog's result is stored in the view model, then a time dialog
 * with a matching tag opens, and the combined date-time is written back according to that tag.
 * When the view model's finish callback fires, the activity either presents post-task surveys
 * through TaskSurveyPresenter or updates the task with the survey measurements and closes.
 */
package com.dranelio.pattern.activity.afib

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.activity.heartrate.HeartRateBeatCountEntryScreen
import com.dranelio.pattern.activity.heartrate.HeartRateController
import com.dranelio.pattern.activity.heartrate.HeartRateManualEntryScreen
import com.dranelio.pattern.activity.heartrate.HeartRateTimerScreen
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityComposeTaskSurveyPresenterBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import java.lang.ref.WeakReference
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Acts as the listener for both picker dialogs and as the survey presenter, so dialog results and
 * survey lifecycle events both come back to this activity.
 */
class AfibEpisodeActivity : CancellableActivity(), DatePickerDialogFragment.OnDateSetListener, TimePickerDialogFragment.OnTimeSetListener, TaskSurveyPresenter {
    private lateinit var binding: ActivityComposeTaskSurveyPresenterBinding
    private val viewModel: AfibEpisodeViewModel by viewModels()

    /**
     * Starts empty and is later handed to the view model's updateTask when the activity finishes.
     */
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()
    override var surveyState: TaskSurveyPresenter.SurveyState = TaskSurveyPresenter.SurveyState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeTaskSurveyPresenterBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val intent = intent
        // On first launch the survey state comes from the intent, and after recreation it comes
        // from the saved bundle. If both are null, nothing is restored and the defaults above
        // stay.
        if (savedInstanceState == null && intent != null) {
            restoreSurveyStateFromIntent(intent)
        } else if (savedInstanceState != null) {
            restoreSurveyState(savedInstanceState)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model can outlive this activity across configuration changes, so its finish
        // lambda holds only a weak reference. Once the activity is gone, get() yields null and the
        // request is dropped.
        val weakThis = WeakReference(this)
        // The Boolean chooses the ending: true tries to present post-task surveys, and false
        // updates the task and closes.
        viewModel.finish = {
            weakThis.get()?.updateTaskAndPresentSurveysIfNeeded(it)
        }

        binding.composeView.setContent {
            val state by viewModel.state.collectAsState()
            PatternTheme {
                // The lambda picks a screen from the state's subtype. Any subtype not matched
                // below renders nothing.
                NavigationFlow(state) { state ->
                    when (state) {
                        is AfibEpisodeViewModel.State.Start -> {
                            // remember keeps the content holder taken at this call site across
                            // recompositions, and the delegate reads its current value.
                            val contentState by remember { state.contentState }
                            AfibTimeScreen(
                                contentState,
                                { showDatePicker(AfibEpisodeViewModel.Step.Start) },
                                viewModel::advanceFromSetStartTime,
                                viewModel::advanceFromUnknownStartTime
                            )
                        }

                        is AfibEpisodeViewModel.State.End -> {
                            val contentState by remember { state.contentState }
                            AfibTimeScreen(
                                contentState,
                                { showDatePicker(AfibEpisodeViewModel.Step.End) },
                                viewModel::advanceFromSetEndTime,
                                viewModel::advanceFromUnknownEndTime
                            )
                        }

                        is AfibEpisodeViewModel.State.Duration -> {
                            val contentState by remember { state.contentState }
                            AfibDurationScreen(
                                contentState,
                                viewModel::setDurationValue,
                                viewModel::advanceFromDuration
                            )
                        }

                        is AfibEpisodeViewModel.State.StillExperiencing -> AfibStillExperiencingScreen(
                            viewModel::advanceAsCurrentEpisode,
                            viewModel::advanceAsPreviousEpisode
                        )

                        is AfibEpisodeViewModel.State.PreviousHeartRate -> {
                            val contentState by remember { state.contentState }
                            // Both trailing callbacks go to advanceFromHeartRate, so either action
                            // advances the flow the same way.
                            AfibHeartRateScreen(
                                contentState,
                                viewModel::setHeartRate,
                                viewModel::advanceFromHeartRate,
                                viewModel::advanceFromHeartRate
                            )
                        }

                        is AfibEpisodeViewModel.State.CurrentHeartRateManualEntry -> {
                            val contentState by remember { state.contentState }
                            HeartRateManualEntryScreen(
                                contentState,
                                viewModel::setHeartRate,
                                viewModel::startTimer,
                                viewModel::saveCurrentHeartRate,
                            )
                        }
                        is AfibEpisodeViewModel.State.CurrentHeartRateTimer -> HeartRateTimerScreen(
                            HeartRateController.TIMER_DURATION,
                            viewModel::advanceFromTimer
                        )
                        is AfibEpisodeViewModel.State.CurrentHeartRateBeatCountEntry -> {
                            val contentState by remember { state.contentState }
                            HeartRateBeatCountEntryScreen(
                                contentState,
                                viewModel::setBeatCount,
                                viewModel::saveCurrentHeartRate,
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The survey state is written after super so it ends up in the bundle that onCreate later
        // passes to restoreSurveyState.
        saveSurveyState(outState)
    }

    override fun onBackPressed() {
        // goBack returns false when the view model has no step to return to. Only then does the
        // default back handling run and leave the activity.
        if (!viewModel.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
// Handle item selection
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow goes through the same step-aware back handling as the system
            // back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showDatePicker(step: AfibEpisodeViewModel.Step) {
        // The dialog tag records which time is being edited. It comes back in onDateSet and
        // selects the matching time dialog. Only the Start and End screens offer a picker, so any
        // other step throws.
        val (tag, time) = if (step == AfibEpisodeViewModel.Step.Start) {
            START_DATE_PICKER_DIALOG_TAG to viewModel.currentStartTime
        } else if (step == AfibEpisodeViewModel.Step.End) {
            END_DATE_PICKER_DIALOG_TAG to viewModel.currentEndTime
        } else {
            throw IllegalStateException("Should not be presented from step $step")
        }
        // The dialog opens on the date part of the time currently stored for that step.
        DialogFragmentUtils.showAndListen(
            DatePickerDialogFragment.newInstance(time.toLocalDate(), LocalDate.now()),
            this,
            tag
        )
    }

    /**
     * Maps a date tag to its time tag. For example, START_DATE_PICKER_DIALOG_TAG opens
     * START_TIME_PICKER_DIALOG_TAG preset to the time of day of currentStartTime. An unknown or
     * null tag throws.
     */
    private fun showTimePicker(datePickerTag: String?) {
        val (tag, time) = if (datePickerTag == START_DATE_PICKER_DIALOG_TAG) {
            START_TIME_PICKER_DIALOG_TAG to viewModel.currentStartTime
        } else if (datePickerTag == END_DATE_PICKER_DIALOG_TAG) {
            END_TIME_PICKER_DIALOG_TAG to viewModel.currentEndTime
        } else {
            throw IllegalStateException("Should not be presented after date picker with tag $datePickerTag")
        }
        DialogFragmentUtils.showAndListen(
            TimePickerDialogFragment.newInstance(time.toLocalTime()),
            this,
            tag
        )
    }

    /**
     * The action bar is hidden only when presentPostTaskSurveysIfNeeded reports that surveys were
     * presented.
     */
    fun updateTaskAndPresentSurveysIfNeeded(presentSurveys: Boolean) {
        if (presentSurveys) {
            if (presentPostTaskSurveysIfNeeded()) {
                supportActionBar?.hide()
            }
        } else {
            updateTaskAndFinish()
        }
    }

    /**
     * The task must be updated before finish() so the collected survey measurements reach the view
     * model while the activity is still alive.
     */
    private fun updateTaskAndFinish() {
        viewModel.updateTask(surveyMeasurements)
        finish()
    }

    /**
     * The date has to be stored before the time dialog opens, because onTimeSet reads pickedDate
     * to build the full date-time.
     */
    override fun onDateSet(tag: String?, date: LocalDate) {
        viewModel.setPickedDate(date)
        showTimePicker(tag)
    }

    override fun onTimeSet(tag: String?, time: LocalTime) {
        // A time result with no stored date is treated as an invalid order of events and throws.
        val date = viewModel.pickedDate ?: throw IllegalStateException("Picked time without picking a date first")
        // The picked date and time combine into one value; for example, a picked date with 14:30
        // becomes that date at 14:30.
        val datetime = date.atTime(time)
        // The time dialog's tag decides whether the combined value becomes the start or the end
        // time. Any other tag throws.
        if (tag == START_TIME_PICKER_DIALOG_TAG) {
            viewModel.setStartTime(datetime)
        } else if (tag == END_TIME_PICKER_DIALOG_TAG) {
            viewModel.setEndTime(datetime)
        } else {
            throw IllegalStateException("Time should not be set from tag $tag")
        }
    }

    override val surveyFragmentManager: FragmentManager
        get() = supportFragmentManager
    override val surveyFragmentContainerId: Int
        @IdRes get() = R.id.fullScreenFragmentContainer
    /**
     * A task without surveys yields an empty list instead of null.
     */
    override val taskSurveys: List<TaskSurvey>
        get() = viewModel.task.surveys ?: listOf()

    /**
     * Discarding local survey results closes the activity without calling updateTask.
     */
    override fun onDiscardLocalSurveyResults() {
        finish()
    }

    override fun onPreTaskSurveysPresented() {
        // The action bar is shown again here, reversing the hide done when post-task surveys are
        // presented.
        supportActionBar?.show()
    }

    override fun onPostTaskSurveysPresented() {
        // After the post-task surveys, the task is updated with the gathered measurements and then
        // the activity closes.
        updateTaskAndFinish()
    }

    /**
     * The tags pair each date dialog with its time dialog for the start and end times, and they
     * are the only values the routing code accepts.
     */
    companion object {
        private const val START_DATE_PICKER_DIALOG_TAG = "START_DATE_PICKER_DIALOG_TAG"
        private const val END_DATE_PICKER_DIALOG_TAG = "END_DATE_PICKER_DIALOG_TAG"
        private const val START_TIME_PICKER_DIALOG_TAG = "START_TIME_PICKER_DIALOG_TAG"
        private const val END_TIME_PICKER_DIALOG_TAG = "END_TIME_PICKER_DIALOG_TAG"
    }
}
