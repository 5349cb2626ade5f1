/*
 * Lets the user choose a wake-up time and a bedtime goal on a Compose screen, then completes the
 * current task with one sleep-goal measurement for each time, plus any survey answers. Picker
 * dialogs report back through onTimeSet, which writes the raw times into savedState;
 * updateScreenState then derives the formatted strings and the save-button flag into screenState,
 * which the composable collects. Tapping save only starts any post-task surveys. Building the
 * measurements and completing the task happen in onPostTaskSurveysPresented, which requires both
 * times to be set.
 */
package com.dranelio.pattern.activity.sleepgoals

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitle
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.databinding.ActivityComposeTaskSurveyPresenterBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.SleepGoal
import com.dranelio.pattern.model.measurement.data.SleepGoalData
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.util.DateUtils
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalTime

/**
 * Hosts the sleep-goal screen, receives the time-picker results and acts as the presenter for the
 * task's pre- and post-task surveys.
 */
class SetSleepGoalsActivity : CancellableTaskCompletionActivity(), TimePickerDialogFragment.OnTimeSetListener, TaskSurveyPresenter {

    /**
     * Raw picked times. Both stay null until the user picks them, and they are the only source the
     * screen state and the saved measurements are built from.
     */
    @Parcelize
    private data class SavedState(
        var wakeTime: LocalTime?,
        var sleepTime: LocalTime?
    ) : Parcelable

    @Inject
    internal lateinit var userSync: UserSync

    /**
     * Backed by the state delegate with a ParcelableBundler and a default of two null times.
     * onTimeSet changes its fields in place rather than replacing the object.
     */
    private val savedState by state(ParcelableBundler(SavedState::class.java), SavedState(null, null))
    /**
     * UI-facing copy of savedState. Only updateScreenState writes it; it starts with no text and a
     * disabled save button.
     */
    private val screenState = MutableStateFlow(SetSleepGoalsScreenState(null, null, false))

    /**
     * Survey answers collected by the presenter. onPostTaskSurveysPresented appends them after the
     * two goal measurements.
     */
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()
    override var surveyState = TaskSurveyPresenter.SurveyState()

    /**
     * Injection must run before the content lambda reads userSync. Survey state is restored before
     * presentPreTaskSurveysIfNeeded, so a recreated activity resumes its survey progress.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        // Stops setup when the activity is already finishing, so no view is inflated or bound.
        if (isFinishing) return

        val binding = ActivityComposeTaskSurveyPresenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Survey state is restored only on recreation; a fresh launch keeps the empty defaults.
        if (savedInstanceState != null) {
            restoreSurveyState(savedInstanceState)
        }

        // Rebuilds screenState from savedState before content is set, so times picked before a
        // recreation show straight away.
        updateScreenState()

        binding.composeView.setContent {
            PatternTheme {
                SetSleepGoalsScreen(
                    title = task.description,
                    prompt = task.prompt,
                    showRoutinePrompt = userSync.hasFeature(UserFeature.routineSettings),
                    state = screenState.collectAsState().value,
                    onShowWakeTimePicker = ::showWakeTimePicker,
                    onShowSleepTimePicker = ::showSleepTimePicker,
                    onSave = ::save
                )
            }
        }

        // The pre-task surveys fill the full-screen fragment container, so the action bar is
        // hidden while they show; onPreTaskSurveysPresented shows it again.
        if (presentPreTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveSurveyState(outState)
    }

    /**
     * Example: wake time 07:00 set and sleep time unset gives a formatted wake string, a null
     * sleep string and enableSubmit false. The screen then shows an empty sleep picker and a
     * disabled button.
     */
    private fun updateScreenState() {
        val formattedWakeTime = savedState.wakeTime?.let(DateUtils::formattedHours)
        val formattedSleepTime = savedState.sleepTime?.let(DateUtils::formattedHours)
        val enableSubmit = (savedState.wakeTime != null) and (savedState.sleepTime != null)

        screenState.value = SetSleepGoalsScreenState(formattedWakeTime, formattedSleepTime, enableSubmit)
    }

    private fun showWakeTimePicker() {
        // Passes the current wake time so the dialog opens at the previous choice. The tag is how
        // onTimeSet tells the two dialogs' results apart.
        TimePickerDialogFragment.newInstance(savedState.wakeTime).showAndListen(this, WAKE_TIME_PICKER_DIALOG_TAG)
    }

    private fun showSleepTimePicker() {
        TimePickerDialogFragment.newInstance(savedState.sleepTime).showAndListen(this, SLEEP_TIME_PICKER_DIALOG_TAG)
    }

    companion object {
        private const val SLEEP_TIME_PICKER_DIALOG_TAG = "SLEEP_TIME_PICKER_DIALOG_TAG"
        private const val WAKE_TIME_PICKER_DIALOG_TAG = "WAKE_TIME_PICKER_DIALOG_TAG"
    }

    /**
     * Routes each result by dialog tag. An unknown or null tag only logs a warning and changes no
     * time, but the screen state is still recomputed.
     */
    override fun onTimeSet(tag: String?, time: LocalTime) {
        when (tag) {
            WAKE_TIME_PICKER_DIALOG_TAG -> savedState.wakeTime = time
            SLEEP_TIME_PICKER_DIALOG_TAG -> savedState.sleepTime = time
            else -> defaultLogger?.log(this, LogLevel.Warn, "Unexpected time picker tag: $tag", null)
        }

        updateScreenState()
    }

    override val surveyFragmentManager: FragmentManager
        get() = supportFragmentManager

    override val surveyFragmentContainerId: Int
        get() = R.id.fullScreenFragmentContainer

    /**
     * A task with no surveys yields an empty list instead of null.
     */
    override val taskSurveys: List<TaskSurvey>
        get() = task.surveys.orEmpty()

    /**
     * Ends the activity without completing the task, so the picked times are not sent.
     */
    override fun onDiscardLocalSurveyResults() {
        finish()
    }

    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
    }

    /**
     * Does not complete the task itself; if post-task surveys are presented, the action bar is
     * hidden while they show.
     */
    private fun save() {
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    override fun onPostTaskSurveysPresented() {
        val wakeTime = savedState.wakeTime
        val sleepTime = savedState.sleepTime
        // Throws IllegalArgumentException if either time is missing. Normally the save button
        // stays disabled until both are set.
        require(wakeTime != null && sleepTime != null) { "Save method called with missing inputs" }

        // The wake-up and bedtime measurements share the sleepGoal type and differ only by the
        // SleepGoal value wrapped in their data.
        val wakeTimeData = SleepGoalData(ServerEnum.wrap(SleepGoal.wakeUp), wakeTime)
        val wakeTimeMeasurement = JsonMeasurementBuilder.of(MeasurementType.sleepGoal, wakeTimeData)
            .atPointInTime(task = task)
            .build()

        val bedtimeData = SleepGoalData(ServerEnum.wrap(SleepGoal.bedTime), sleepTime)
        val bedtimeMeasurement = JsonMeasurementBuilder.of(MeasurementType.sleepGoal, bedtimeData)
            .atPointInTime(task = task)
            .build()

        // Goal measurements come first, followed by any survey answers
        val measurements = listOf(wakeTimeMeasurement, bedtimeMeasurement) + surveyMeasurements

        // Completes the task with all measurements in one call, then closes the screen.
        taskUpdater.completeTask(task, measurements, openedFrom)

        finish()
    }
}

/**
 * Stateless UI. It gets pre-formatted strings and a button flag in state and reports taps through
 * the callbacks, leaving all time handling to the activity.
 */
@Composable
fun SetSleepGoalsScreen(title: String,
                        prompt: String?,
                        showRoutinePrompt: Boolean,
                        state: SetSleepGoalsScreenState,
                        onShowWakeTimePicker: () -> Unit,
                        onShowSleepTimePicker: () -> Unit,
                        onSave: () -> Unit) {
    // Scrolls vertically so the whole form stays reachable on short screens or with large fonts.
    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .background(color = PatternTheme.colors.background)
                    .padding(PatternTheme.metrics.margin.root)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        TaskCompletionTitle(TaskType.setSleepGoals.getImageResource(), title, prompt)

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
                text = stringResource(id = R.string.sleep_goal_wake_time_prompt),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            Image(
                    painter = painterResource(id = R.drawable.sleep_goal_wake),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    colorFilter = ColorFilter.tint(PatternTheme.colors.primary)
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            // A time not yet picked shows as an empty picker label.
            GenericPicker(
                    text = state.wakeTime ?: "",
                    onClick = onShowWakeTimePicker,
                    modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
                text = stringResource(id = R.string.sleep_goal_bed_time_prompt),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            Image(
                    painter = painterResource(id = R.drawable.sleep_goal_sleep),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    colorFilter = ColorFilter.tint(PatternTheme.colors.primary)
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            GenericPicker(
                    text = state.sleepTime ?: "",
                    onClick = onShowSleepTimePicker,
                    modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // The routine hint is shown only when the caller passes true; the activity bases it on the
        // routineSettings feature.
        if (showRoutinePrompt) {
            Text(
                    text = stringResource(id = R.string.sleep_goal_routine_prompt),
                    modifier = Modifier.padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    textAlign = TextAlign.Center,
                    style = PatternTheme.typography.caption
            )
        }

        // Enabled only when state.saveButtonEnabled is true, which updateScreenState sets once
        // both times are present.
        Button(
                onClick = onSave,
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
                enabled = state.saveButtonEnabled,
        ) {
            Text(text = stringResource(id = R.string.sleep_goal_generation_go_to_plan))
        }
    }
}

@Preview
@Composable
private fun SetSleepGoalsScreenPreview() {
    PatternTheme {

    }
}
