/*
 * Drives a three-step sleep entry flow: pick a bedtime, pick a wake time, then confirm the
 * computed duration before completing the task. The step and both times live in one parcelable
 * SavedState kept in the SavedStateHandle, so they survive recreation. Each step change swaps a
 * freshly built screen state into the StateFlow, while time edits and the validation dialog flag
 * mutate the current screen state in place.
 */
package com.dranelio.pattern.activity.sleep

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DurationFormatter
import health.pattern.mobile.core.model.measurement.MeasurementType
import javax.inject.Inject
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class SleepDurationViewModel(savedStateHandle: SavedStateHandle) : TaskCompletionViewModel(savedStateHandle) {

    /**
     * Called by save() when the entered range passes validation; if unset, save does nothing
     * further.
     */
    var finish: (() -> Unit)? = null

    @Inject
    internal lateinit var userSync: UserSync

    /**
     * Holds step, bedtime and wake time; it must be assigned in init before innerState is created,
     * since that initializer reads it.
     */
    private var savedState: SavedState by lateInitState(ParcelableBundler(SavedState::class.java))

    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .withZone(ZoneId.systemDefault())

    init {
        // Injection has to run first because the fresh-start branch below reads userSync.
        Application.instance.coreComponent.inject(this)

        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            // Seeds the times from the first non-null daily routine of the latest synced user,
            // falling back to DailyRoutine.default when there is no user, routine or entry.
            val routine = userSync.blockingLatest()?.routine?.dailyRoutinesInOrder
                ?.filterNotNull()
                ?.firstOrNull()
                ?: DailyRoutine.default

            savedState = SavedState(
                step = Step.StartTime,
                startTime = routine.bedTime,
                endTime = routine.wakeTime
            )
        }
        // Runs in both branches, so the restored or newly built state is attached to the handle
        // under the same key.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
    }

    /**
     * Declared after init because Kotlin runs initializers in source order, so savedState.step is
     * already set here; the first state has no transition.
     */
    private val innerState: MutableStateFlow<State<*>> = MutableStateFlow(createStateForStep(savedState.step))
    val state: StateFlow<State<*>> = innerState.asStateFlow()

    val currentStartTime: LocalTime
        get() = savedState.startTime

    val currentEndTime: LocalTime
        get() = savedState.endTime

    private val currentSleepRange: ClosedRange<Instant>
        get() {
            // The sleep is taken to end today while the task is in its window, otherwise on the
            // local date of the task's end time.
            val endDate = if (task.isInWindow) {
                LocalDate.now()
            } else {
                task.endTime
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
            }
            return SleepRangeCalculator.calculateSleepRange(savedState.startTime, savedState.endTime, endDate)
        }

    fun setStartTime(startTime: LocalTime) {
        // The screen text is reformatted so the picker display follows the new time without
        // rebuilding the step state.
        savedState.startTime = startTime
        (innerState.value.contentState as? MutableState<SleepTimeScreenState>)
            ?.let { contentState ->
                contentState.value = contentState.value.copy(time = timeFormatter.format(startTime))
            }
    }

    fun setEndTime(endTime: LocalTime) {
        savedState.endTime = endTime
        (innerState.value.contentState as? MutableState<SleepTimeScreenState>)
            ?.let { contentState ->
                contentState.value = contentState.value.copy(time = timeFormatter.format(endTime))
            }
    }

    /**
     * Moves one step forward with a forward transition; at Confirmation there is no next step and
     * nothing changes.
     */
    fun advance() {
        val nextStep = when (savedState.step) {
            Step.StartTime -> Step.EndTime
            Step.EndTime -> Step.Confirmation
            Step.Confirmation -> null
        }
        if (nextStep != null) {
            savedState.step = nextStep
            innerState.value = createStateForStep(nextStep, NavigationFlowState.Transition.Forward)
        }
    }

    fun recalculate() {
        // Jumps back to the first step, keeping both entered times so the pickers reopen on them.
        savedState.step = Step.StartTime
        innerState.value = createStateForStep(Step.StartTime, NavigationFlowState.Transition.Backward)
    }

    fun save() {
        val sleepRange = currentSleepRange
        val now = Instant.now()
        // The entry is accepted only when neither the bedtime nor the wake time instant lies after
        // the current moment.
        val isValid = sleepRange.start <= now && sleepRange.endInclusive <= now
        when {
            isValid -> finish?.invoke()
            else -> {
                // show validation dialog
                (innerState.value.contentState as? MutableState<SleepConfirmationScreenState>)
                    ?.let { contentState ->
                        contentState.value = contentState.value.copy(showValidationDialog = true)
                    }
            }
        }
    }

    fun hideValidationDialog() {
        (innerState.value.contentState as? MutableState<SleepConfirmationScreenState>)
            ?.let { contentState ->
                contentState.value = contentState.value.copy(showValidationDialog = false)
            }
    }

    /**
     * Returns true after stepping back one step with a backward transition, and false at
     * StartTime, which has no earlier step.
     */
    fun goBack(): Boolean {
        val prevStep = when (savedState.step) {
            Step.StartTime -> null
            Step.EndTime -> Step.StartTime
            Step.Confirmation -> Step.EndTime
        }
        return if (prevStep != null) {
            savedState.step = prevStep
            innerState.value = createStateForStep(prevStep, NavigationFlowState.Transition.Backward)
            true
        } else {
            false
        }
    }

    fun completeTask(surveyMeasurements: List<Measurement>) {
        val measurements = mutableListOf<Measurement>()
        val sleepRange = currentSleepRange
        // The range is recomputed from the current times, e.g. 23:00 to 07:00 gives eight hours,
        // recorded as 28800.0 seconds with the range as its time window.
        val sleepDuration = Duration.between(sleepRange.start, sleepRange.endInclusive)
        measurements += ValueMeasurementBuilder.of(
            type = MeasurementType.sleepDuration,
            value = sleepDuration.seconds.toDouble(),
            unit = MeasurementUnit.seconds
        ).atTimeWindow(startTime = sleepRange.start, endTime = sleepRange.endInclusive).build()
        // The sleep-duration measurement comes first, followed by the caller's survey measurements
        // in their given order.
        measurements += surveyMeasurements
        taskUpdater.completeTask(task, measurements, openedFrom)
    }

    /**
     * Each call creates a new MutableState, dropping the previous screen state object; displayed
     * text is always rebuilt from savedState.
     */
    private fun createStateForStep(
        step: Step,
        contentTransition: NavigationFlowState.Transition = NavigationFlowState.Transition.None
    ): State<*> = when (step) {
        Step.StartTime -> State.StartTime(
            contentState = mutableStateOf(SleepTimeScreenState(time = timeFormatter.format(savedState.startTime))),
            contentTransition = contentTransition
        )
        Step.EndTime -> State.EndTime(
            contentState = mutableStateOf(SleepTimeScreenState(time = timeFormatter.format(savedState.endTime))),
            contentTransition = contentTransition
        )
        Step.Confirmation -> {
            // The duration text is computed once here; later time changes reach this screen only
            // when a step change rebuilds it.
            val sleepRange = currentSleepRange
            val duration = Duration.between(sleepRange.start, sleepRange.endInclusive)
            State.Confirmation(
                contentState = mutableStateOf(
                    value = SleepConfirmationScreenState(
                        duration = DurationFormatter.ofHoursAndMinutes.format(duration),
                        showValidationDialog = false
                    )
                ),
                contentTransition = contentTransition
            )
        }
    }

    /**
     * Constant names are persisted by SavedState, so renaming one prevents restoring previously
     * saved state.
     */
    enum class Step {
        StartTime,
        EndTime,
        Confirmation
    }

    private data class SavedState(
        var step: Step,
        var startTime: LocalTime,
        var endTime: LocalTime
    ) : Parcelable {
        /**
         * Reads fields in the order writeToParcel writes them: step by name, rebuilt with valueOf,
         * then both times as Serializable objects.
         */
        constructor(parcel: Parcel) : this(
            step = Step.valueOf(parcel.readString()!!),
            startTime = parcel.readSerializable() as LocalTime,
            endTime = parcel.readSerializable() as LocalTime
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(step.name)
            parcel.writeSerializable(startTime)
            parcel.writeSerializable(endTime)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }

    /**
     * Pairs one screen's mutable content state with the transition used to enter it; the subclass
     * identifies which step is showing.
     */
    sealed class State<ContentState>(
        contentState: MutableState<ContentState>,
        override val contentTransition: NavigationFlowState.Transition
    ) : NestedState<ContentState>(contentState), NavigationFlowState {
        class StartTime(
            contentState: MutableState<SleepTimeScreenState>,
            contentTransition: NavigationFlowState.Transition
        ) : State<SleepTimeScreenState>(contentState, contentTransition)

        class EndTime(
            contentState: MutableState<SleepTimeScreenState>,
            contentTransition: NavigationFlowState.Transition
        ) : State<SleepTimeScreenState>(contentState, contentTransition)

        class Confirmation(
            contentState: MutableState<SleepConfirmationScreenState>,
            contentTransition: NavigationFlowState.Transition
        ) : State<SleepConfirmationScreenState>(contentState, contentTransition)
    }

    companion object {
        /**
         * Prefixed with the class's qualified name to keep the key distinct within the handle.
         */
        private val KEY_SAVED_STATE = "${SleepDurationViewModel::class.qualifiedName!!}.KEY_SAVED_STATE"
    }
}
