/*
 * Runs a meditation task as a sequence of fragments: optional instructions, timer mode choice,
 * optional countdown setup, a meditation timer, an optional rest timer and an optional closing
 * message, after which post-task surveys and task completion follow. Each Next press goes through
 * moveToNextStep, whose createNextStep both picks the following fragment from the one on top of
 * the back stack and starts or stops timers as a side effect. Timer events live in a
 * MeditationState that is kept through the state delegate and also written as JSON into the task's
 * local state, so a reopened task resumes a running timer. While the screen is paused with a timer
 * running, reminder tokens are built in onPause, scheduled in onStop and cancelled again in
 * onStart.
 */
package com.dranelio.pattern.activity.meditation

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.module.kotlin.readValue
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitleViewHolder
import com.dranelio.pattern.databinding.ActivityMeditationBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.extension.topOfBackStack
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.meditation.MeditationDoneFragment
import com.dranelio.pattern.fragment.meditation.MeditationInstructionsFragment
import com.dranelio.pattern.fragment.meditation.MeditationTimerFragment
import com.dranelio.pattern.fragment.meditation.MeditationTimerModeFragment
import com.dranelio.pattern.fragment.meditation.MeditationTimerSetupFragment
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.notification.NotificationBuilder
import com.dranelio.pattern.notification.NotificationScheduler
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class MeditationActivity : CancellableTaskCompletionActivity(), MeditationFlowController, OnDialogClosedListener,
        TaskSurveyPresenter {
    companion object {
        private const val END_SESSION_CONFIRMATION_DIALOG_TAG = "END_SESSION_CONFIRMATION_DIALOG_TAG"
        /**
         * Upper bound used when the task parameters give no maximum duration; it also caps
         * recorded free-mode durations.
         */
        private val MAX_MEDITATION_DURATION = Duration.ofHours(12)
    }

    /**
     * Task parameters give the limit in seconds, so a value of 3600 yields one hour; without it
     * the 12-hour cap applies.
     */
    override val maximumDuration: Duration
        get() = task.params?.maximumDuration?.let { Duration.ofSeconds(it) } ?: MAX_MEDITATION_DURATION

    /**
     * Capped by the maximum, so a task maximum of 600 seconds turns the 20-minute default into 10
     * minutes.
     */
    override val defaultMeditationDuration: Duration
        get() = minOf(Duration.ofMinutes(20), maximumDuration)

    override val defaultRestDuration: Duration
        get() = minOf(Duration.ofMinutes(3), maximumDuration)

    @Inject internal lateinit var notificationScheduler: NotificationScheduler
    @Inject internal lateinit var objectMapper: ObjectMapper

    override val timerMode: MeditationTimerMode
        get() = state.timerMode

    private lateinit var binding: ActivityMeditationBinding
    private lateinit var titleViewHolder: TaskCompletionTitleViewHolder

    private var timerSoundPlayer: MediaPlayer? = null

    /**
     * Holds the timer mode and both stages' events; replacing it with EMPTY is how a session is
     * reset, and every change that must outlive the process is followed by persistLocalState.
     */
    private var state by state(this, SerializableBundler(MeditationState::class.java), MeditationState.EMPTY)

    /**
     * Set only after the task is completed, and it stops onStop scheduling and onPause building
     * reminders for a finished session.
     */
    private var taskIsDone = false
    /**
     * Set when the user cancels or backs out, so onDestroy leaves any scheduled reminders in
     * place.
     */
    private var taskDismissedByUser = false

    /**
     * Tokens built in onPause and scheduled in onStop; each one is cancelled in onStart or
     * onDestroy and the list is emptied.
     */
    private var scheduledNotificationTokens: ParcelableList<NotificationScheduler.ScheduledNotificationToken> by state(
            this, ParcelableBundler(ParcelableList::class.java), parcelabeListOf())

    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()
    override var surveyState: TaskSurveyPresenter.SurveyState = TaskSurveyPresenter.SurveyState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before the finishing check so the injected fields are set even when the
        // method returns early.
        Application.instance.coreComponent.inject(this)
        if (isFinishing) {
            return
        }
        binding = ActivityMeditationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only a fresh launch reads the stored JSON state and pushes a first fragment; on
        // recreation the fragment manager already holds the steps and only survey state has to be
        // restored.
        if (savedInstanceState == null && intent != null) {
            restoreLocalState()
            createInitialStep()
        } else if (savedInstanceState != null) {
            restoreSurveyState(savedInstanceState)
        }

        titleViewHolder = TaskCompletionTitleViewHolder(binding.titleContainer)
        titleViewHolder.setIcon(TaskType.meditate.getImageResource())

        binding.nextButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // Passing confirmFirst lets a running timer ask the user before it is ended.
                this@MeditationActivity.moveToNextStep(confirmFirst = true)
            }
        })

        analyticsLogger.logOpenActivity(this)
    }

    override fun onStart() {
        super.onStart()

        // Coming back to the screen means the timer is visible again, so reminders scheduled in
        // onStop are withdrawn.
        cancelScheduledNotificationsIfNeeded()

        // Created in onStart and released in onStop, so the bell exists only while the activity is
        // visible; a null result leaves playTimerSound silent.
        timerSoundPlayer = MediaPlayer.create(this, R.raw.meditation_bell)
        if (timerSoundPlayer == null) {
            defaultLogger?.log(this, LogLevel.Error, "Could not create audio player", null)
        }
    }

    override fun onPause() {
        super.onPause()

        // Builds the tokens while paused but does not schedule them; onStop does the scheduling.
        createScheduledNotificationsIfNeeded()
    }

    override fun onStop() {
        super.onStop()

        // A completed task must not leave reminders behind, so scheduling is skipped once
        // taskIsDone is set.
        if (!taskIsDone) {
            scheduledNotificationTokens.forEach(notificationScheduler::scheduleNotificationWithToken)
        }

        timerSoundPlayer?.release()
        timerSoundPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unless the user left via cancel or back, the session is going away and its pending
        // reminders are cancelled.
        if (!taskDismissedByUser) {
            cancelScheduledNotificationsIfNeeded()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveSurveyState(outState)
    }

    /**
     * Back press keeps the stored timer state, so reopening the task resumes the session; only the
     * cancel button clears it.
     */
    override fun onBackPressed() = cancel(fromButton = false)

    override fun onCancel() = cancel(fromButton = true)

    override fun getState(stage: MeditationStage) = when (stage) {
        MeditationStage.Meditation -> state.meditationStageState
        MeditationStage.Rest -> state.restStageState
    }

    /**
     * Choosing a mode starts a new session: stored events are dropped and the mode saved before
     * advancing without a confirmation.
     */
    override fun applyTimerMode(timerMode: MeditationTimerMode) {
        state = MeditationState.EMPTY
        state.timerMode = timerMode

        persistLocalState()

        moveToNextStep(confirmFirst = false)
    }

    /**
     * Returning early leaves the dialog to call this again with confirmFirst false when the user
     * picks the positive button.
     */
    override fun moveToNextStep(confirmFirst: Boolean) {
        if (confirmFirst && shouldConfirmAdvanceFromTimer()) {
            return
        }

        // createNextStep may start or stop timers, so it must run once per advance; a null result
        // means the flow has no further screen.
        val fragment = createNextStep()
        if (fragment != null) {
            // Tags follow back-stack depth, so the third pushed step is tagged "MeditationStep3".
            val stepNumber = supportFragmentManager.backStackEntryCount + 1
            supportFragmentManager.pushFragment(R.id.fragmentContainer, fragment, "MeditationStep$stepNumber")
        } else {
            // After the last step the task moves on to surveys and completion instead of another
            // fragment.
            save()
        }
    }

    override fun updateNavigation() {
        // Every visible item is first reset to shown and enabled, then each fragment type hides or
        // relabels what it needs.
        val currentFragment = supportFragmentManager.topOfBackStack ?: return

        binding.titleContainer.root.visibility = View.VISIBLE

        titleViewHolder.setTitle(getString(R.string.meditate))

        binding.nextButton.visibility = View.VISIBLE
        binding.nextButton.isEnabled = true
        when (currentFragment) {
            is MeditationInstructionsFragment -> {
                binding.nextButton.text = getString(R.string.next)
            }
            is MeditationTimerModeFragment -> {
                binding.nextButton.visibility = View.GONE
            }
            is MeditationTimerSetupFragment -> {
                binding.titleContainer.root.visibility = View.GONE
                binding.nextButton.visibility = View.GONE
            }
            is MeditationTimerFragment -> {
                when (currentFragment.stage) {
                    // Countdown mode goes on to a rest stage after meditation, so the button says
                    // so; other modes end the session here.
                    MeditationStage.Meditation -> binding.nextButton.text = when (timerMode) {
                        is MeditationTimerMode.CountDown -> getString(R.string.button_go_to_rest)
                        else -> getString(R.string.button_end_session)
                    }
                    MeditationStage.Rest -> {
                        titleViewHolder.setTitle(getString(R.string.meditation_rest))
                        binding.nextButton.text = getString(R.string.button_end_session)
                    }
                }
                // The button stays disabled until the stage has at least one recorded event, that
                // is, until its timer has been started.
                binding.nextButton.isEnabled = getState(currentFragment.stage).events.isNotEmpty()
            }
            is MeditationDoneFragment -> {
                binding.nextButton.text = getString(R.string.done)
            }
            else -> {
                defaultLogger?.log(this, LogLevel.Warn, "Unexpected fragment class: ${currentFragment::class.qualifiedName}", null)
            }
        }
    }

    /**
     * Rewinding first lets the bell replay from the start even if a previous ring has not ended.
     */
    override fun playTimerSound() {
        timerSoundPlayer?.seekTo(0)
        timerSoundPlayer?.start()
    }

    /* Persistence */

    private fun updateLocalState(): Task {
        // Writes into the task's existing local-state object when there is one, otherwise into a
        // new empty object node, keeping any other keys it holds.
        val localState = task.otherLocalState ?: JsonNodeFactory.instance.objectNode()

        // An empty state removes the key instead of storing it, and an encoding failure does the
        // same, so no partial JSON is kept under "MeditationState".
        if (!state.isEmpty()) {
            try {
                localState.put("MeditationState", objectMapper.writeValueAsString(state))
            } catch (e: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not encode meditation state", e)
                localState.remove("MeditationState")
            }
        } else {
            localState.remove("MeditationState")
        }

        // The caller decides what to do with the returned copy: persistLocalState saves it,
        // completion passes it to taskUpdater.
        return task.copy(otherLocalState = localState)
    }

    private fun persistLocalState() {
        val updatedTask = updateLocalState()
        // The store update is launched on the application's scope and not awaited, so this returns
        // before the write finishes.
        Application.instance.scope.launch {
            taskStore.updateTask(updatedTask)
        }
    }

    private fun restoreLocalState() {
        val localState = task.otherLocalState
        // The state is stored as a JSON string inside the JSON node, so it is read back as text
        // and decoded a second time.
        val encodedState = localState?.get("MeditationState")?.textValue()
        if (encodedState != null) {
            try {
                state = objectMapper.readValue(encodedState)
            } catch (e: Throwable) {
                // On a decoding failure the state keeps its default, so the flow starts again from
                // the first step.
                defaultLogger?.log(this, LogLevel.Error, "Could not decode meditation state", e)
            }
        }
    }

    /* Steps */

    private fun modifyState(stage: MeditationStage, change: (MeditationStageState) -> Unit) {
        // The stage state is changed in place and then written back into its slot before being
        // persisted and the navigation refreshed, which for example enables Next once the first
        // start event exists.
        val stageState = getState(stage)
        change(stageState)

        when (stage) {
            MeditationStage.Meditation -> state.meditationStageState = stageState
            MeditationStage.Rest -> state.restStageState = stageState
        }

        persistLocalState()
        updateNavigation()
    }

    private fun createInitialStep() {
        val stageStates = listOf(
                state.meditationStageState,
                state.restStageState
        )
        // At most one stage should be running; meditation is checked before rest, so a running
        // meditation timer wins.
        val inProgressStageState = stageStates.firstOrNull { it.isTimerRunning }

        val fragment = if (inProgressStageState != null) {
            MeditationTimerFragment.newInstance(
                    stage = inProgressStageState.stage,
                    shouldAutoAdvance = timerMode is MeditationTimerMode.CountDown &&
                            inProgressStageState.stage == MeditationStage.Meditation
            )
        } else {
            // With no running timer the back stack is empty here, so createNextStep yields the
            // instructions or mode step.
            createNextStep()
        }

        if (fragment != null) {
            val fragmentTag = "MeditationStep${supportFragmentManager.backStackEntryCount + 1}"
            // This uses replace with its own back-stack entry instead of pushFragment, so the
            // first step fills the empty container.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commit()
        }
    }

    /**
     * Transitions follow the fragment on top: none leads to instructions or mode, instructions to
     * mode, mode to setup in countdown mode or straight to a running timer otherwise, setup to an
     * auto-advancing meditation timer, meditation to rest in countdown mode, rest or free
     * meditation to the closing message, and the closing message to null.
     */
    private fun createNextStep(): Fragment? {
        val fragmentManager = supportFragmentManager
        val currentFragment = fragmentManager.topOfBackStack

        fun createFinalStep(): Fragment? {
            val finalMessage = task.params?.finalMessage?.bestValue()
            // When the task has no final message, null is returned and moveToNextStep completes
            // the task right after the timer stops.
            return if (finalMessage != null) MeditationDoneFragment.newInstance(finalMessage) else null
        }

        return when (currentFragment) {
            is MeditationInstructionsFragment -> {
                MeditationTimerModeFragment.newInstance()
            }
            is MeditationTimerModeFragment -> {
                when (timerMode) {
                    is MeditationTimerMode.CountDown -> {
                        MeditationTimerSetupFragment.newInstance()
                    }
                    else -> {
                        // Start meditation timer immediately
                        startTimer(MeditationStage.Meditation)

                        MeditationTimerFragment.newInstance(
                                stage = MeditationStage.Meditation,
                                shouldAutoAdvance = false
                        )
                    }
                }
            }
            is MeditationTimerSetupFragment -> {
                // Start meditation timer immediately
                startTimer(MeditationStage.Meditation)

                MeditationTimerFragment.newInstance(
                        stage = MeditationStage.Meditation,
                        shouldAutoAdvance = true
                )
            }
            is MeditationTimerFragment -> {
                // Stopping records a Stop event before the next fragment is built, so the stage's
                // duration is fixed even when the flow then ends.
                when (currentFragment.stage) {
                    MeditationStage.Meditation -> {
                        if (timerMode is MeditationTimerMode.CountDown) {
                            // Stop meditation timer and start a rest timer
                            stopTimer(MeditationStage.Meditation)
                            startTimer(MeditationStage.Rest)

                            MeditationTimerFragment.newInstance(
                                    stage = MeditationStage.Rest,
                                    shouldAutoAdvance = false
                            )
                        } else {
                            // Stop meditation timer and move to final step
                            stopTimer(MeditationStage.Meditation)
                            createFinalStep()
                        }
                    }
                    MeditationStage.Rest -> {
                        // Stop rest timer and move to final step
                        stopTimer(MeditationStage.Rest)
                        createFinalStep()
                    }
                }
            }
            is MeditationDoneFragment -> {
                null
            }
            null -> {
                val instructions = task.params?.instructions?.bestValue()
                if (instructions != null) {
                    MeditationInstructionsFragment.newInstance(instructions)
                } else {
                    // Skip Instructions step
                    MeditationTimerModeFragment.newInstance()
                }
            }
            else -> {
                // Any other fragment type on the back stack is treated as a programming error and
                // throws.
                error("Unexpected fragment class: ${currentFragment::class.qualifiedName}")
            }
        }
    }

    private fun startTimer(stage: MeditationStage) {
        // A Start event stamped with the current instant is appended, and modifyState persists it
        // at once.
        modifyState(stage) {
            it.events.add(
                    MeditationEvent(
                            type = MeditationEvent.Type.Start,
                            instant = Instant.now()
                    )
            )
        }
    }

    private fun stopTimer(stage: MeditationStage) {
        modifyState(stage) {
            it.events.add(
                    MeditationEvent(
                            type = MeditationEvent.Type.Stop,
                            instant = Instant.now()
                    )
            )
        }
    }

    /**
     * Returns true only when a confirmation dialog was shown on a timer screen; the advance then
     * waits for onDialogClosed.
     */
    private fun shouldConfirmAdvanceFromTimer(): Boolean {
        val currentFragment = supportFragmentManager.topOfBackStack as? MeditationTimerFragment
        if (currentFragment != null) {
            val stage = currentFragment.stage

            val timerMode = timerMode
            // In countdown mode no dialog is shown for the meditation stage, nor for a rest stage
            // with no duration yet; for rest it appears only before the target is reached. With a
            // 3-minute rest and 1 minute elapsed, 1 minute is below 3 and the dialog appears.
            if (timerMode is MeditationTimerMode.CountDown) {
                val totalDuration = getState(stage).totalDuration

                if (stage != MeditationStage.Rest || totalDuration == null || totalDuration >= minOf(timerMode.restDuration, maximumDuration)) {
                    // It is safe to progress to the next stage
                    return false
                }
            }

            // Free mode reaches this point on every timer screen, so ending an open-ended session
            // always asks first.
            val confirmationDialogFragment = GenericDialogFragment.Builder()
                    .setTitle(getString(R.string.end_session_dialog_title))
                    .setMessage(getString(R.string.end_session_dialog_message))
                    .addPositiveButton(getString(R.string.button_end))
                    .addNegativeButton(getString(R.string.go_back))
                    .build()
            DialogFragmentUtils.showIfActiveAndListen(confirmationDialogFragment, this,
                    END_SESSION_CONFIRMATION_DIALOG_TAG)

            return true
        }
        return false
    }

    /* Completion */

    private fun save() {
        // Completion is not done here; it happens in onPostTaskSurveysPresented when the survey
        // presenter calls back.
        if (presentPostTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }
    }

    private fun createScheduledNotificationsIfNeeded() {
        // Old tokens are dropped first, so an early return below leaves an empty list and onStop
        // schedules nothing.
        scheduledNotificationTokens = parcelabeListOf()

        val scheduledTokens = mutableListOf<NotificationScheduler.ScheduledNotificationToken>()

        val stageStates = listOf(
                state.meditationStageState,
                state.restStageState
        )
        val inProgressStageState = stageStates.firstOrNull { it.isTimerRunning }
        val inProgressDuration = inProgressStageState?.totalDuration

        // Nothing is scheduled for ad hoc tasks, finished tasks, or when no stage timer is running
        // with a measurable duration.
        if (task.adHoc || taskIsDone || inProgressStageState == null || inProgressDuration == null) {
            return
        }

        val now = Instant.now()

        // Schedule a reminder notification about the running timer.
        val reminderBody = getString(R.string.meditation_reminder_notification)
        // The reminder uses id 8 and fires 2 seconds after the pause.
        val reminderNotification = NotificationBuilder(this, playSound = false)
                .setContentAndBigText(reminderBody)
                .setTaskFinderContentIntent(task.href, 8)
                .build()
        scheduledTokens.add(
                notificationScheduler.createScheduledNotificationToken(
                        notificationId = 8,
                        notification = reminderNotification,
                        fireInstant = now.plusSeconds(2)
                )
        )

        // Schedule a notification for when a target duration has been met.
        val timerMode = timerMode
        if (timerMode is MeditationTimerMode.CountDown) {
            val inProgressTarget = when (inProgressStageState.stage) {
                MeditationStage.Meditation -> timerMode.meditationDuration
                MeditationStage.Rest -> timerMode.restDuration
            }
            // Fires when the remaining target time has passed: a 20-minute target with 12 minutes
            // elapsed fires 8 minutes from now.
            val instant = now + (inProgressTarget - inProgressDuration)

            // With the target already exceeded, say 25 of 20 minutes, the instant lies in the past
            // and no second notification is made.
            if (instant.isAfter(now)) {
                val targetReachedBody = getString(R.string.meditation_target_reached_notification)
                val targetReachedNotification = NotificationBuilder(this, playSound = false)
                        .setContentAndBigText(targetReachedBody)
                        .setTaskFinderContentIntent(task.href, 9)
                        .build()
                scheduledTokens.add(
                        notificationScheduler.createScheduledNotificationToken(
                                notificationId = 9,
                                notification = targetReachedNotification,
                                fireInstant = instant
                        )
                )
            }
        }

        scheduledNotificationTokens = ParcelableList(scheduledTokens)
    }

    private fun cancelScheduledNotificationsIfNeeded() {
        // The second argument is passed as true for every token; the list is then emptied so the
        // same tokens are not cancelled twice.
        for (token in scheduledNotificationTokens) {
            notificationScheduler.cancelScheduledNotification(token, true)
        }
        scheduledNotificationTokens = parcelabeListOf()
    }

    /* Closing */

    private fun cancel(fromButton: Boolean) {
        // Only the cancel button wipes the saved session; back press keeps it so the timer can be
        // resumed later.
        if (fromButton) {
            state = MeditationState.EMPTY
            persistLocalState()
        }
        dismiss()
    }

    private fun dismiss() {
        // Marked before finishing so onDestroy, which runs later, sees it and keeps scheduled
        // reminders.
        taskDismissedByUser = true
        finish()
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            END_SESSION_CONFIRMATION_DIALOG_TAG -> {
                // Only the positive End button advances; any other button leaves the timer
                // running.
                if (clickedButtonId == DialogButtonId.Positive) {
                    moveToNextStep(confirmFirst = false)
                }
            }
        }
    }

    /* TaskSurveyPresenter */

    override val surveyFragmentManager get() = supportFragmentManager
    override val surveyFragmentContainerId get() = R.id.fullScreenFragmentContainer
    /**
     * A task without surveys yields an empty list, not null.
     */
    override val taskSurveys get() = task.surveys ?: emptyList()

    override fun onDiscardLocalSurveyResults() {
        // Leaving through discard does not count as done, so onStop may still schedule reminders
        // for a running timer.
        taskIsDone = false
        finish()
    }

    override fun onPostTaskSurveysPresented() {
        val meditationStageState = getState(MeditationStage.Meditation)
        val meditationStageTotalDuration = meditationStageState.totalDuration
        // Completion needs a stopped meditation stage with a duration; otherwise this throws
        // instead of recording measurements.
        if (meditationStageState.isTimerRunning || meditationStageTotalDuration == null) {
            error("Attempted to complete a meditation task in an invalid state (meditation state: ${meditationStageState})")
        }
        val restStageState = getState(MeditationStage.Rest)
        val restStageTotalDuration = restStageState.totalDuration
        // A rest stage that was never started is allowed, but one still running throws.
        if (restStageState.isTimerRunning) {
            error("Attempted to complete a meditation task in an invalid state (rest state: ${restStageState})")
        }

        // Only countdown mode has set targets; free mode uses null for both, which later makes
        // maximumDuration the cap and skips the set-duration measurements.
        val (meditationDuration, restDuration) = if (timerMode is MeditationTimerMode.CountDown) {
            val timerMode = timerMode as MeditationTimerMode.CountDown
            timerMode.meditationDuration to timerMode.restDuration
        } else {
            null to null
        }

        val measurements = mutableListOf<Measurement>()

        // Record whole-session measurements
        val meditationDurationAllottedForRecord = meditationDuration ?: maximumDuration
        // The recorded time is capped at the target: a 20-minute target with 23 minutes measured
        // records 1200 seconds.
        val totalMeditationDuration = minOf(meditationStageTotalDuration, meditationDurationAllottedForRecord)
        val meditationSessionTimeRange = meditationStageState.timeRange
        measurements.add(
                ValueMeasurementBuilder.of(MeasurementType.meditationSession, totalMeditationDuration.seconds.toDouble(), MeasurementUnit.seconds)
                        .atTimeWindow(meditationSessionTimeRange.first, meditationSessionTimeRange.second)
                        .build()
        )
        // The chosen target is recorded as a separate measurement, sharing the session's time
        // window.
        if (meditationDuration != null) {
            measurements.add(
                    ValueMeasurementBuilder.of(MeasurementType.meditationSetDuration, meditationDuration.seconds.toDouble(), MeasurementUnit.seconds)
                            .atTimeWindow(meditationSessionTimeRange.first, meditationSessionTimeRange.second)
                            .build()
            )
        }
        // The rest stage is recorded only when it ran and has a measured duration.
        if (restStageTotalDuration != null) {
            // Record rest stage measurements
            val restDurationAllottedForRecord = restDuration ?: maximumDuration
            val totalRestDuration = minOf(restStageTotalDuration, restDurationAllottedForRecord)
            val restSessionTimeRange = restStageState.timeRange
            measurements.add(
                    ValueMeasurementBuilder.of(MeasurementType.meditationRestSession, totalRestDuration.seconds.toDouble(), MeasurementUnit.seconds)
                            .atTimeWindow(restSessionTimeRange.first, restSessionTimeRange.second)
                            .build()
            )
            if (restDuration != null) {
                measurements.add(
                        ValueMeasurementBuilder.of(MeasurementType.meditationRestSetDuration, restDuration.seconds.toDouble(), MeasurementUnit.seconds)
                                .atTimeWindow(restSessionTimeRange.first, restSessionTimeRange.second)
                                .build()
                )
            }
        }

        // Clear the stored meditation state before completing the task
        state = MeditationState.EMPTY
        // The state was just set to EMPTY, so this removes the stored session from the task's
        // local state before completion.
        val updatedTask = updateLocalState()

        taskUpdater.completeTask(
                task = updatedTask,
                measurements = measurements + surveyMeasurements,
                from = openedFrom
        )

        // Set after completion so onStop schedules no reminders while the activity finishes.
        taskIsDone = true
        finish()
    }
}
