/*
 * Runs an exercise-logging flow drawn with Compose: the view model's overall UI state picks which
 * screen is shown, and each screen's callbacks call straight back into view model methods. Start
 * and end times are collected through tagged dialog fragments. The tag that comes back in each
 * listener callback decides whether the start or the end value changes, and every date pick leads
 * into a time pick. As a TaskSurveyPresenter, the activity restores survey state from the intent
 * or the saved bundle and offers pre-task surveys at creation. When the view model signals finish,
 * it offers post-task surveys, and onPostTaskSurveysPresented completes the task with
 * surveyMeasurements.
 */
package com.dranelio.pattern.activity.exercise

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.CancellableActivity
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.databinding.ActivityComposeTaskSurveyPresenterBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DatePickerDialogFragment
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.view.DurationPicker
import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseBulkCompletionScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseEndTimeScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.exercise.screen.ExercisePartialCompletionScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import java.lang.ref.WeakReference
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Implements the three picker listener interfaces so that DialogFragmentUtils.showAndListen can
 * deliver results to this activity, and implements TaskSurveyPresenter to supply the survey
 * container, fragment manager and survey list.
 */
internal class ExerciseActivity : CancellableActivity(),
    DurationPickerDialogFragment.OnDurationSetListener,
    DatePickerDialogFragment.OnDateSetListener,
    TimePickerDialogFragment.OnTimeSetListener,
    TaskSurveyPresenter {

    private lateinit var binding: ActivityComposeTaskSurveyPresenterBinding

    private val viewModel: ExerciseViewModel by viewModels()

    /**
     * Starts empty; onPostTaskSurveysPresented passes whatever this holds at that point to
     * viewModel.completeTask.
     */
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()
    override var surveyState: TaskSurveyPresenter.SurveyState = TaskSurveyPresenter.SurveyState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeTaskSurveyPresenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A first launch reads survey state from the intent, and a recreation reads it from the
        // bundle; if both are null, the defaults above are kept.
        if (savedInstanceState == null && intent != null) {
            restoreSurveyStateFromIntent(intent)
        } else if (savedInstanceState != null) {
            restoreSurveyState(savedInstanceState)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model outlives the activity across configuration changes, so the stored lambda
        // holds only a weak reference; after the activity is destroyed, calling finish does
        // nothing instead of touching a dead activity.
        val weakThis = WeakReference(this)

        viewModel.finish = {
            weakThis.get()?.completeTaskAndPresentSurveyIfNeeded()
        }

        binding.composeView.setContent {
            // Every new overall state emitted by the view model recomposes the flow below.
            val uiState = viewModel.overallUiState.collectAsState()

            PatternTheme {
                // The content-state holder is remembered for this composition slot, and its
                // current value picks the screen; any state type not matched below renders
                // nothing.
                NavigationFlow(state = uiState.value) { currentState ->
                    when (val state = remember { currentState.contentState }.value) {
                        is ExerciseSummaryScreenState -> {
                            // Opening the date picker with the start tag begins the start
                            // date-then-time chain that ends in onTimeSet.
                            ExerciseSummaryScreen(
                                state = state,
                                setInitialStartTime = {
                                    viewModel.setStartTime(LocalDateTime.now())
                                },
                                onDateTimePickerClick = {
                                    showDatePicker(START_DATE_PICKER_DIALOG_TAG)
                                },
                                onPrimaryButtonClick = viewModel::advanceFromSummaryPrimaryAction,
                                onSecondaryButtonClick = viewModel::advanceFromSummarySecondaryAction
                            )
                        }
                        is ExerciseInstructionsScreenState -> {
                            ExerciseInstructionsScreen(
                                state = state,
                                onCompleteClick = viewModel::completeFromInstructions,
                                onSkipClick = viewModel::skipFromInstructions
                            )
                        }
                        is ExerciseBulkCompletionScreenState -> {
                            // Lets the user say whether all, some or none of the exercises were
                            // done; each choice advances the view model down a different path.
                            ExerciseBulkCompletionScreen(
                                onAllClick = viewModel::advanceToBulkCompleteAll,
                                onSomeClick = viewModel::advanceToBulkCompleteSome,
                                onNoneClick = viewModel::advanceToBulkCompleteNone
                            )
                        }
                        is ExercisePartialCompletionScreenState -> {
                            ExercisePartialCompletionScreen(
                                state = state,
                                onExerciseTypeClick = viewModel::toggleExerciseTypeSelection,
                                onNextClick = viewModel::advanceFromPartialCompletion
                            )
                        }

                        is ExerciseAdditionalDataScreenState -> {
                            // The duration picker's result comes back through onDurationSet, not
                            // through onDataValueChange.
                            ExerciseAdditionalDataScreen(
                                state = state,
                                onIntensityPickerExpandedChange = viewModel::setIntensityPickerExpanded,
                                onDurationPickerClick = ::showDurationPicker,
                                onDataValueChange = viewModel::setAdditionalData,
                                onNextClick = viewModel::advanceFromAdditionalData
                            )
                        }
                        is ExerciseSkipReasonScreenState -> {
                            ExerciseSkipReasonScreen(
                                state = state,
                                onReasonClick = viewModel::setSkipReason,
                                onOtherReasonChange = viewModel::setOtherSkipReason,
                                onNextClick = viewModel::advanceFromSkipReason
                            )
                        }
                        is ExerciseEndTimeScreenState -> {
                            // Mirrors the summary screen, but for the end time: it defaults to
                            // now, and the picker uses the end tags.
                            ExerciseEndTimeScreen(
                                state = state,
                                setInitialEndTime = {
                                    viewModel.setEndTime(LocalDateTime.now())
                                },
                                onDateTimePickerClick = {
                                    showDatePicker(END_DATE_PICKER_DIALOG_TAG)
                                },
                                onNextClick = viewModel::advanceFromEndTime
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }

        // While pre-task surveys cover the screen, the action bar stays hidden until
        // onPreTaskSurveysPresented shows it again.
        if (presentPreTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the survey state into the bundle that restoreSurveyState reads in onCreate after
        // a recreation.
        saveSurveyState(outState)
    }

    override fun onBackPressed() {
        // goBack returning false means the flow has no earlier screen, so the default back
        // handling runs.
        if (!viewModel.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves exactly like the back button, including stepping back
        // through the flow.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showDurationPicker() {
        // The initial value comes from the view model's current exercise duration, and only hours
        // and minutes can be picked.
        val durationPickerFragment = DurationPickerDialogFragment.newInstance(
            title = "",
            message = null,
            initial = viewModel.currentExerciseDuration(),
            components = DurationPicker.Components.HoursAndMinutes
        )

        // The tag passed here is what the listener callbacks later use to identify the result.
        DialogFragmentUtils.showAndListen(durationPickerFragment, this, DURATION_PICKER_DIALOG_TAG)
    }

    private fun showDatePicker(tag: String) {
        // The stored start or end time preselects the date; a null time gives the picker no
        // initial date. Today's date is passed as the second argument.
        val initialDate = when (tag) {
            START_DATE_PICKER_DIALOG_TAG -> viewModel.dataState.startTime
            END_DATE_PICKER_DIALOG_TAG -> viewModel.dataState.endTime
            else -> error("Invalid tag: $tag")
        }

        DialogFragmentUtils.showAndListen(
            DatePickerDialogFragment.newInstance(initialDate?.toLocalDate(), LocalDate.now()),
            this,
            tag
        )
    }

    /**
     * Maps the date tag to its matching time tag; for example, START_DATE_PICKER_DIALOG_TAG opens
     * START_TIME_PICKER_DIALOG_TAG with the current start time preselected.
     */
    private fun showTimePicker(tagDate: String?) {
        val (tagTime, initialDate) = when (tagDate) {
            START_DATE_PICKER_DIALOG_TAG -> START_TIME_PICKER_DIALOG_TAG to viewModel.dataState.startTime
            END_DATE_PICKER_DIALOG_TAG -> END_TIME_PICKER_DIALOG_TAG to viewModel.dataState.endTime
            else -> error("Should not be presented after date picker with tag $tagDate")
        }

        DialogFragmentUtils.showAndListen(
            TimePickerDialogFragment.newInstance(initialDate?.toLocalTime()),
            this,
            tagTime
        )
    }

    /**
     * Reached only through viewModel.finish, set in onCreate.
     */
    private fun completeTaskAndPresentSurveyIfNeeded() {
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    companion object {
        /**
         * These tags route picker results; onDateSet and onTimeSet raise an error for any other
         * tag.
         */
        private const val DURATION_PICKER_DIALOG_TAG = "DURATION_PICKER_DIALOG_TAG"

        private const val START_DATE_PICKER_DIALOG_TAG = "START_DATE_PICKER_DIALOG_TAG"
        private const val START_TIME_PICKER_DIALOG_TAG = "START_TIME_PICKER_DIALOG_TAG"

        private const val END_DATE_PICKER_DIALOG_TAG = "END_DATE_PICKER_DIALOG_TAG"
        private const val END_TIME_PICKER_DIALOG_TAG = "END_TIME_PICKER_DIALOG_TAG"
    }

    /**
     * Cancelling a picker changes nothing, so a value already stored from the date step stays set
     * even if the time picker is dismissed.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // No op
    }

    /**
     * The duration is stored as a string of total seconds; for example, 1 h 30 min becomes "5400".
     */
    override fun onDurationSet(duration: Duration) {
        viewModel.setAdditionalData(
            ExerciseAdditionalDataScreenState.Data.Duration,
            duration.seconds.toString()
        )
    }

    /**
     * Pairing the date with the current clock time stores a non-null start or end time at once.
     * The time picker later replaces only the time, and its requireNotNull checks depend on this.
     */
    override fun onDateSet(tag: String?, date: LocalDate) {
        val dateTime = date.atTime(LocalTime.now())

        when (tag) {
            START_DATE_PICKER_DIALOG_TAG -> viewModel.setStartTime(dateTime)
            END_DATE_PICKER_DIALOG_TAG -> viewModel.setEndTime(dateTime)
            else -> error("Date should not be set from tag $tag")
        }

        // Always follows a date pick with the time picker for the same side.
        showTimePicker(tag)
    }

    override fun onTimeSet(tag: String?, time: LocalTime) {
        when (tag) {
            START_TIME_PICKER_DIALOG_TAG -> {
                // Keeps the date stored by onDateSet and swaps in the picked time; for example,
                // the 14th at the current clock time plus a pick of 09:30 gives the 14th at 09:30.
                val currentStartDate = requireNotNull(viewModel.dataState.startTime) {
                    "Attempted to set start time without picking start date first"
                }.toLocalDate()

                val dateTime = currentStartDate.atTime(time)

                viewModel.setStartTime(dateTime)
            }
            END_TIME_PICKER_DIALOG_TAG -> {
                // Same merge as the start branch, applied to the end time.
                val currentEndDate = requireNotNull(viewModel.dataState.endTime) {
                    "Attempted to set end time without picking end date first"
                }.toLocalDate()

                val dateTime = currentEndDate.atTime(time)

                viewModel.setEndTime(dateTime)
            }
            else -> error("Time should not be set from tag $tag")
        }
    }

    /**
     * Survey fragments are shown in the full-screen container, which covers the Compose content.
     */
    override val surveyFragmentContainerId: Int get() = R.id.fullScreenFragmentContainer

    override val surveyFragmentManager: FragmentManager get() = supportFragmentManager

    /**
     * A task with a null survey list is treated as having no surveys.
     */
    override val taskSurveys: List<TaskSurvey>
        get() = viewModel.task.surveys.orEmpty()

    /**
     * Discarding local survey results closes the activity without completing the task.
     */
    override fun onDiscardLocalSurveyResults() {
        finish()
    }

    /**
     * Brings back the action bar that was hidden while pre-task surveys were shown.
     */
    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
    }

    /**
     * Completes the task with the measurements gathered from the surveys, then closes the
     * activity.
     */
    override fun onPostTaskSurveysPresented() {
        viewModel.completeTask(surveyMeasurements)
        finish()
    }
}
