/*
 * Runs a step-by-step flow that records an afib episode: whether it is ongoing or already over,
 * when it started, when it ended or how long it lasted, and a heart rate. It then turns the
 * answers into measurements and hands them to the task updater. Navigation is a stack of Step
 * values held in a parcelable SavedState, which is stored in the SavedStateHandle so the flow
 * survives recreation. Each advance or back call pushes or pops a step and rebuilds the observed
 * screen state from SavedState. Setter calls change SavedState and patch the visible screen in
 * place, and advance calls are ignored unless the top step matches.
 */
package com.dranelio.pattern.activity.afib

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.heartrate.HeartRateBeatCountEntryScreenState
import com.dranelio.pattern.activity.heartrate.HeartRateController
import com.dranelio.pattern.activity.heartrate.HeartRateManualEntryScreenState
import com.dranelio.pattern.activity.heartrate.HeartRateSavedState
import com.dranelio.pattern.activity.heartrate.HeartRateStep
import com.dranelio.pattern.activity.heartrate.HeartRateViewModel
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.StringResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

/**
 * The view model shares heart-rate entry with HeartRateController by exposing its own SavedState
 * as the controller's saved state, so heart-rate input lands in the same parcel as the episode
 * answers.
 */
class AfibEpisodeViewModel : TaskCompletionViewModel, HeartRateController {
    /**
     * The host sets this callback, and the flow calls it when it ends, passing previousEpisode.
     * While it is null, ending the flow does nothing.
     */
    var finish: ((Boolean) -> Unit)? = null

    /**
     * This constructor takes the default time from the clock at creation and leaves completionTime
     * null, so the time checks later compare against the clock at the moment each check runs.
     */
    constructor(savedStateHandle: SavedStateHandle) : super(savedStateHandle) {
        defaultTime = LocalDateTime.now()
        completionTime = null
        commonInit(savedStateHandle)
    }

    /**
     * This constructor pins both clocks. defaultTime seeds unset start and end times, and a
     * non-null completionTime becomes the upper bound for time validation and the task's
     * completion instant.
     */
    constructor(
        taskStore: TaskStore,
        taskUpdater: TaskUpdater,
        savedStateHandle: SavedStateHandle,
        defaultTime: LocalDateTime,
        completionTime: LocalDateTime?,
    ) : super(taskStore, taskUpdater, savedStateHandle) {
        this.defaultTime = defaultTime
        this.completionTime = completionTime
        commonInit(savedStateHandle)
    }

    override val manualEntryTitle: StringResource
        get() = StringResource.forId(R.string.heart_rate)

    /**
     * pickedDate is set by setPickedDate and cleared whenever a start or end time is committed.
     */
    val pickedDate: LocalDate?
        get() = savedState.pickedDate

    /**
     * currentStartTime falls back to defaultTime while no start time is chosen, so the start
     * screen always has something to show.
     */
    val currentStartTime: LocalDateTime
        get() = savedState.startTime ?: defaultTime

    val currentEndTime: LocalDateTime
        get() = savedState.endTime ?: defaultTime

    /**
     * commonInit assigns this, either from the handle or from createInitialSavedState, before any
     * other member reads it.
     */
    var savedState: SavedState by lateInitState(
        ParcelableBundler(SavedState::class.java)
    )

    override val currentState: NestedState<*>
        get() = innerState.value

    /**
     * innerState is the only place new screens are published; state is the read-only view the UI
     * collects. Both are created at the end of commonInit.
     */
    private lateinit var innerState: MutableStateFlow<State<*>>
    lateinit var state: StateFlow<State<*>>

    /**
     * This is non-null only while the top step is a CurrentHeartRate step. last() relies on the
     * stack never being empty, which holds because it starts with one step and goBack refuses to
     * pop the last one.
     */
    override val currentHeartRateStep: HeartRateStep?
        get() = when (val step = savedState.stepStack.last()) {
            is Step.CurrentHeartRate -> step.entryStep
            else -> null
        }

    override val currentHeartRateSavedState: HeartRateSavedState
        get() = savedState

    private val defaultTime: LocalDateTime
    private val completionTime: LocalDateTime?

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            createInitialSavedState()
        }

        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

        innerState = MutableStateFlow(
            createStateForCurrentStep()
        )
        state = innerState.asStateFlow()
    }

    /**
     * This is accepted only from StillExperiencing. It marks the episode as ongoing and moves to
     * the start-time screen.
     */
    fun advanceAsCurrentEpisode() {
        if (savedState.stepStack.last() != Step.StillExperiencing) {
            return
        }

        savedState.previousEpisode = false
        savedState.stepStack.add(Step.Start)
        innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
    }

    /**
     * This matches advanceAsCurrentEpisode but marks the episode as past, which later routes Start
     * to End and the heart-rate step to PreviousHeartRate.
     */
    fun advanceAsPreviousEpisode() {
        if (savedState.stepStack.last() != Step.StillExperiencing) {
            return
        }

        savedState.previousEpisode = true
        savedState.stepStack.add(Step.Start)
        innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
    }

    fun setPickedDate(date: LocalDate) {
        savedState.pickedDate = date
    }

    /**
     * Committing a start time clears pickedDate and rewrites the visible time label in place
     * without pushing a step. It also clears any earlier validation error so the user can retry.
     */
    fun setStartTime(time: LocalDateTime) {
        savedState.startTime = time
        savedState.pickedDate = null

        (innerState.value.contentState as? MutableState<AfibTimeScreenState>)?.apply {
            value = value.copy(
                time = DateUtils.relativeDateUpToOneDayAsStringResource(time),
                error = null
            )
        }
    }

    /**
     * An untouched picker means the default time is accepted and stored. A start after the
     * completion bound, or after the current clock when there is none, shows an error and stays on
     * the step. For example, with defaultTime 10:00, a pick of 11:00 and a clock of 10:30, the
     * error appears.
     */
    fun advanceFromSetStartTime() {
        if (savedState.stepStack.last() != Step.Start) {
            return
        }

        if (savedState.startTime == null) {
            savedState.startTime = defaultTime
        }

        val completionTime = completionTime ?: LocalDateTime.now()
        if (currentStartTime.isAfter(completionTime)) {
            (innerState.value.contentState as? MutableState<AfibTimeScreenState>)?.apply {
                value = value.copy(error = StringResource.forId(R.string.afib_start_time_invalid))
            }
            return
        }

        // A past episode also needs an end time. An ongoing one has no end yet, so it goes
        // straight to heart rate.
        if (savedState.previousEpisode) {
            savedState.stepStack.add(Step.End)
            innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
            return
        }

        advanceToHeartRateOrFinish()
    }

    /**
     * An unknown start is stored as null. A past episode then asks for a duration instead of an
     * end time, because with neither bound known the range can only come from the duration.
     */
    fun advanceFromUnknownStartTime() {
        if (savedState.stepStack.last() != Step.Start) {
            return
        }

        savedState.startTime = null

        if (savedState.previousEpisode) {
            savedState.stepStack.add(Step.Duration)
            innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
            return
        }

        advanceToHeartRateOrFinish()
    }

    fun setEndTime(time: LocalDateTime) {
        savedState.endTime = time
        savedState.pickedDate = null

        (innerState.value.contentState as? MutableState<AfibTimeScreenState>)?.apply {
            value = value.copy(
                time = DateUtils.relativeDateUpToOneDayAsStringResource(time),
                error = null
            )
        }
    }

    /**
     * This mirrors advanceFromSetStartTime with two checks in order: the end must not be before
     * the start, and it must not be after the completion bound or the current clock.
     */
    fun advanceFromSetEndTime() {
        if (savedState.stepStack.last() != Step.End) {
            return
        }

        if (savedState.endTime == null) {
            savedState.endTime = defaultTime
        }

        // With an unknown start, the end time is compared with itself, so the end-before-start
        // check cannot fail.
        val startTime = savedState.startTime ?: currentEndTime
        val completionTime = completionTime ?: LocalDateTime.now()

        if (currentEndTime.isBefore(startTime)) {
            (innerState.value.contentState as? MutableState<AfibTimeScreenState>)?.apply {
                value = value.copy(error = StringResource.forId(R.string.afib_end_time_invalid))
            }
            return
        }
        if (currentEndTime.isAfter(completionTime)) {
            (innerState.value.contentState as? MutableState<AfibTimeScreenState>)?.apply {
                value = value.copy(error = StringResource.forId(R.string.afib_end_time_in_the_future))
            }
            return
        }

        advanceToHeartRateOrFinish()
    }

    /**
     * With an unknown end, the flow needs a duration to derive the range in updateTask, so it
     * always pushes the Duration step.
     */
    fun advanceFromUnknownEndTime() {
        if (savedState.stepStack.last() != Step.End) {
            return
        }

        savedState.endTime = null
        savedState.stepStack.add(Step.Duration)
        innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
    }

    /**
     * durationValue is an index into DURATION_VALUES; an index outside 0 until the list size
     * throws. For example, index 0 stores one minute with its formatted label.
     */
    fun setDurationValue(durationValue: Int) {
        val (duration, label) = DURATION_VALUES[durationValue]
        savedState.duration = duration

        (innerState.value.contentState as? MutableState<AfibDurationScreenState>)?.apply {
            value = value.copy(
                duration = label,
                durationValue = durationValue,
            )
        }
    }

    fun advanceFromDuration() {
        if (savedState.stepStack.last() != Step.Duration) {
            return
        }

        advanceToHeartRateOrFinish()
    }

    /**
     * Non-blank text that fails to parse as an integer is ignored, and the stored value and screen
     * stay unchanged. Blank text passes this guard and stores whatever the parse yields. The
     * screen for the current step is then rebuilt from the stored value.
     */
    override fun setHeartRate(value: String) {
        val heartRate = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toDouble()
        if (value.isNotBlank() && heartRate == null) {
            return
        }

        savedState.heartRate = heartRate

        when (savedState.stepStack.last()) {
            Step.PreviousHeartRate -> {
                (innerState.value.contentState as? MutableState<AfibHeartRateScreenState>)?.apply {
                    this.value = createStateForPreviousHeartRate()
                }
            }

            is Step.CurrentHeartRate -> {
                (innerState.value.contentState as? MutableState<HeartRateManualEntryScreenState>)?.apply {
                    this.value = createStateForManualEntry()
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Only the past-episode heart-rate step ends the flow here. The current-episode steps end
     * through saveCurrentHeartRate.
     */
    fun advanceFromHeartRate() {
        if (savedState.stepStack.last() != Step.PreviousHeartRate) {
            return
        }

        finish()
    }

    /**
     * This pushes without checking the top step, so the heart-rate controller can chain
     * ManualEntry, Timer and BeatCountEntry screens.
     */
    override fun advanceToStep(step: HeartRateStep) {
        savedState.stepStack.add(Step.CurrentHeartRate(step))
        innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
    }

    fun saveCurrentHeartRate() {
        // HR is saved immediately for this view model
        finish()
    }

    /**
     * This returns false at the root step so the host can handle back itself. A popped screen is
     * rebuilt from SavedState, so a validation error shown earlier on that screen is not restored.
     */
    fun goBack(): Boolean {
        if (savedState.stepStack.size <= 1) {
            return false
        }

        // Go to the previous step
        savedState.stepStack.removeLast()
        innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Backward)
        return true
    }

    /**
     * Builds one episode-duration measurement over a time window, an optional heart-rate
     * measurement, and then the survey measurements. It submits them with a status and completion
     * instant.
     */
    fun updateTask(surveyMeasurements: List<Measurement>) {
        val measurements = buildList {
            val startTime = savedState.startTime?.atZone(ZoneId.systemDefault())?.toInstant()
            val endTime = savedState.endTime?.atZone(ZoneId.systemDefault())?.toInstant()
            // When no duration was chosen, the first DURATION_VALUES entry, one minute, is used.
            val duration = savedState.duration ?: DURATION_VALUES.first().first

            // For a past episode, the range takes both known ends, or one known end plus the
            // duration, or defaultTime as the end minus the duration. For example, a start of
            // 09:00 with an unknown end and 30 minutes gives 09:00 to 09:30.
            val dateRange = if (savedState.previousEpisode) {
                if (startTime != null && endTime != null) {
                    startTime to endTime
                } else {
                    if (startTime != null) {
                        startTime to startTime.plus(duration)
                    } else if (endTime != null) {
                        endTime.minus(duration) to endTime
                    } else {
                        val singleEndTime = currentEndTime.atZone(ZoneId.systemDefault()).toInstant()
                        singleEndTime.minus(duration) to singleEndTime
                    }
                }
            } else {
                // An ongoing episode has no end yet, so the window collapses to its start instant
                // and the recorded duration is 0 seconds.
                val singleStartTime = currentStartTime.atZone(ZoneId.systemDefault()).toInstant()
                singleStartTime to singleStartTime
            }

            val (dateRangeStart, dateRangeEnd) = dateRange
            // The seconds are whole seconds between the two instants. The 09:00 to 09:30 example
            // gives 1800.
            val seconds = dateRangeStart.until(dateRangeEnd, ChronoUnit.SECONDS)
            add(
                createMeasurementBuilder(
                    MeasurementType.afibEpisodeDuration,
                    seconds.toDouble(),
                    MeasurementUnit.seconds
                )
                    .atTimeWindow(dateRangeStart, dateRangeEnd)
                    .build()
            )

            // A heart-rate measurement is added only when the controller builds one, and it is
            // stamped at the end of the range.
            val measurement = createHeartRateMeasurement(dateRangeEnd, null)
            if (measurement != null) {
                add(
                    createMeasurementBuilder(MeasurementType.heartRate, measurement.value!!, MeasurementUnit.heartRate)
                        .atPointInTime(dateRangeEnd)
                        .build()
                )
            }

            addAll(surveyMeasurements)
        }

        // A past episode is submitted as completed, and an ongoing one passes a null status.
        val status = if (savedState.previousEpisode) TaskStatus.completed else null
        // completionTime is the pinned completion time, or the current instant when none was
        // given.
        val completionTime = completionTime?.atZone(ZoneId.systemDefault())?.toInstant() ?: Instant.now()
        taskUpdater.updateTask(task, status, completionTime, measurements, openedFrom)
    }

    /**
     * SavedState holds every answer plus the navigation stack. Its fields are mutable in place, so
     * changes go straight into what the handle will save.
     */
    data class SavedState(
        val stepStack: MutableList<Step>,
        var previousEpisode: Boolean,
        var startTime: LocalDateTime?,
        var endTime: LocalDateTime?,
        var pickedDate: LocalDate?,
        var duration: Duration?,
        override var heartRate: Double?,
        override var beatCount: Double?,
    ) : Parcelable, HeartRateSavedState {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }

        /**
         * Fields must be read here in exactly the order writeToParcel writes them, or every later
         * field is misread.
         */
        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                // take() evaluates parcel.readInt() before the lazy sequence reads any step, so
                // the count is consumed first and then exactly that many steps are read. A count
                // of 0 yields an empty list.
                val stepStack = generateSequence {
                    parcel.readParcelable<Step>(SavedState::class.java.classLoader)!!
                }
                    .take(parcel.readInt())
                    .toMutableList()
                // The boolean is stored as an int: 1 for true, 0 for false.
                val previousEpisode = parcel.readInt() != 0
                val startTime = parcel.readSerializable() as LocalDateTime?
                val endTime = parcel.readSerializable() as LocalDateTime?
                val pickedDate = parcel.readSerializable() as LocalDate?
                val duration = parcel.readSerializable() as Duration?
                val heartRate = if (parcel.readInt() == 0) null else parcel.readDouble()
                val beatCount = if (parcel.readInt() == 0) null else parcel.readDouble()
                return SavedState(
                    stepStack,
                    previousEpisode,
                    startTime,
                    endTime,
                    pickedDate,
                    duration,
                    heartRate,
                    beatCount
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The layout is: the step count, each step, the previousEpisode flag, four serializable
         * time values (nullable), then a flag and optional double for heartRate and again for
         * beatCount.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeInt(stepStack.size)
                stepStack.forEach {
                    writeParcelable(it, flags)
                }
                writeInt(if (previousEpisode) 1 else 0)
                writeSerializable(startTime)
                writeSerializable(endTime)
                writeSerializable(pickedDate)
                writeSerializable(duration)
                // let returns Unit when a value exists, so run writes the 0 flag only when the
                // value is null.
                heartRate?.let {
                    writeInt(1)
                    writeDouble(it)
                } ?: run {
                    writeInt(0)
                }
                beatCount?.let {
                    writeInt(1)
                    writeDouble(it)
                } ?: run {
                    writeInt(0)
                }
            }
        }
    }

    /**
     * Step values are kept on the navigation stack and compared with == and !=. Each object's
     * creator returns the singleton itself, so comparisons still hold after the stack is restored
     * from a parcel.
     */
    sealed class Step : Parcelable {
        object StillExperiencing : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<StillExperiencing> = Creator()

            class Creator : Parcelable.Creator<StillExperiencing> {
                override fun createFromParcel(parcel: Parcel): StillExperiencing {
                    // The placeholder int written by writeToParcel is consumed here so the parcel
                    // stays aligned for the next step or field.
                    parcel.readInt()
                    return StillExperiencing
                }

                override fun newArray(size: Int): Array<StillExperiencing?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeInt(1) // dummy
                }
            }
        }

        object Start : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<Start> = Creator()

            class Creator : Parcelable.Creator<Start> {
                override fun createFromParcel(parcel: Parcel): Start {
                    parcel.readInt()
                    return Start
                }

                override fun newArray(size: Int): Array<Start?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeInt(1) // dummy
                }
            }
        }

        object End : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<End> = Creator()

            class Creator : Parcelable.Creator<End> {
                override fun createFromParcel(parcel: Parcel): End {
                    parcel.readInt()
                    return End
                }

                override fun newArray(size: Int): Array<End?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeInt(1) // dummy
                }
            }
        }

        object Duration : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<Duration> = Creator()

            class Creator : Parcelable.Creator<Duration> {
                override fun createFromParcel(parcel: Parcel): Duration {
                    parcel.readInt()
                    return Duration
                }

                override fun newArray(size: Int): Array<Duration?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeInt(1) // dummy
                }
            }
        }

        object PreviousHeartRate : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<PreviousHeartRate> = Creator()

            class Creator : Parcelable.Creator<PreviousHeartRate> {
                override fun createFromParcel(parcel: Parcel): PreviousHeartRate {
                    parcel.readInt()
                    return PreviousHeartRate
                }

                override fun newArray(size: Int): Array<PreviousHeartRate?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeInt(1) // dummy
                }
            }
        }

        /**
         * CurrentHeartRate is a data class, so two instances with the same entryStep are equal. It
         * is parcelled as the enum name and restored with valueOf, which throws if a saved name no
         * longer matches a constant.
         */
        data class CurrentHeartRate(val entryStep: HeartRateStep) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CurrentHeartRate> = Creator()
            }

            class Creator : Parcelable.Creator<CurrentHeartRate> {
                override fun createFromParcel(parcel: Parcel): CurrentHeartRate {
                    return CurrentHeartRate(HeartRateStep.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<CurrentHeartRate?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.apply {
                    writeString(entryStep.name)
                }
            }
        }
    }

    /**
     * Each subclass identifies one screen and carries that screen's MutableState. The setters cast
     * contentState to that state type to patch the visible screen.
     */
    sealed class State<ContentState>(
        contentState: MutableState<ContentState>,
        override val contentTransition: Transition,
    ) : NestedState<ContentState>(contentState), NavigationFlowState {
        class StillExperiencing(
            contentState: MutableState<Unit>,
            contentTransition: Transition,
        ) : State<Unit>(contentState, contentTransition)

        class Start(
            contentState: MutableState<AfibTimeScreenState>,
            contentTransition: Transition,
        ) : State<AfibTimeScreenState>(contentState, contentTransition)

        class End(
            contentState: MutableState<AfibTimeScreenState>,
            contentTransition: Transition,
        ) : State<AfibTimeScreenState>(contentState, contentTransition)

        class Duration(
            contentState: MutableState<AfibDurationScreenState>,
            contentTransition: Transition,
        ) : State<AfibDurationScreenState>(contentState, contentTransition)

        class PreviousHeartRate(
            contentState: MutableState<AfibHeartRateScreenState>,
            contentTransition: Transition,
        ) : State<AfibHeartRateScreenState>(contentState, contentTransition)

        class CurrentHeartRateManualEntry(
            contentState: MutableState<HeartRateManualEntryScreenState>,
            contentTransition: Transition,
        ) : State<HeartRateManualEntryScreenState>(contentState, contentTransition)

        class CurrentHeartRateTimer(
            contentState: MutableState<Unit>,
            contentTransition: Transition,
        ) : State<Unit>(contentState, contentTransition)

        class CurrentHeartRateBeatCountEntry(
            contentState: MutableState<HeartRateBeatCountEntryScreenState>,
            contentTransition: Transition,
        ) : State<HeartRateBeatCountEntryScreenState>(contentState, contentTransition)
    }

    /**
     * When the task already has an episode-duration measurement, the flow resumes as a past
     * episode at the end-time step, with the start taken from that measurement's start. Otherwise
     * it begins by asking whether the episode is ongoing. An existing heart rate is prefilled
     * either way.
     */
    private fun createInitialSavedState() {
        val measurements = task.measurements

        var step: Step = Step.StillExperiencing
        var startTime: LocalDateTime? = null

        val prevMeasurement = measurements.find { it.type.matches(MeasurementType.afibEpisodeDuration) }
        if (prevMeasurement != null) {
            step = Step.End
            startTime = prevMeasurement.startTime.atZone(ZoneId.systemDefault()).toLocalDateTime()
        }

        val heartRate = measurements.find { it.type.matches(MeasurementType.heartRate) }?.value

        savedState = SavedState(
            stepStack = mutableListOf(step),
            previousEpisode = prevMeasurement != null,
            startTime = startTime,
            endTime = null,
            pickedDate = null,
            duration = null,
            heartRate = heartRate,
            beatCount = null
        )
    }

    /**
     * Every call creates a fresh MutableState from SavedState, so the screen shows only what
     * SavedState holds. The transition defaults to None for the first screen.
     */
    private fun createStateForCurrentStep(
        contentTransition: Transition = Transition.None
    ): State<*> {
        return when (val step = savedState.stepStack.last()) {
            Step.StillExperiencing -> State.StillExperiencing(
                contentState = mutableStateOf(Unit),
                contentTransition = contentTransition,
            )

            Step.Start -> State.Start(
                contentState = mutableStateOf(
                    AfibTimeScreenState(
                        title = StringResource.forId(R.string.afib_when_episode_started),
                        time = DateUtils.relativeDateUpToOneDayAsStringResource(currentStartTime),
                        error = null
                    ),
                ),
                contentTransition = contentTransition,
            )

            Step.End -> State.End(
                contentState = mutableStateOf(
                    AfibTimeScreenState(
                        title = StringResource.forId(R.string.afib_when_episode_ended),
                        time = DateUtils.relativeDateUpToOneDayAsStringResource(currentEndTime),
                        error = null
                    ),
                ),
                contentTransition = contentTransition,
            )

            Step.Duration -> {
                // indexOfFirst returns -1 when no duration is chosen or the stored one is not in
                // the list. Coercing that to 0 preselects one minute.
                val defaultIndex = DURATION_VALUES.indexOfFirst { it.first == savedState.duration }
                    .coerceAtLeast(0)
                State.Duration(
                    contentState = mutableStateOf(
                        AfibDurationScreenState(
                            duration = DURATION_VALUES[defaultIndex].second,
                            durationValue = defaultIndex,
                            durationValueCount = DURATION_VALUES.size,
                            lowerBound = DURATION_VALUES.first().second,
                            upperBound = DURATION_VALUES.last().second,
                        )
                    ),
                    contentTransition = contentTransition,
                )
            }

            Step.PreviousHeartRate -> State.PreviousHeartRate(
                contentState = mutableStateOf(createStateForPreviousHeartRate()),
                contentTransition = contentTransition,
            )

            is Step.CurrentHeartRate -> when (step.entryStep) {
                HeartRateStep.ManualEntry -> State.CurrentHeartRateManualEntry(
                    contentState = mutableStateOf(createStateForManualEntry()),
                    contentTransition = contentTransition,
                )
                HeartRateStep.Timer -> State.CurrentHeartRateTimer(
                    contentState = mutableStateOf(Unit),
                    contentTransition = contentTransition,
                )
                HeartRateStep.BeatCountEntry -> State.CurrentHeartRateBeatCountEntry(
                    contentState = mutableStateOf(createStateForBeatCountEntry()),
                    contentTransition = contentTransition,
                )
            }
        }
    }

    /**
     * Continuing is allowed only with a value inside the accepted range. For example, a null heart
     * rate gives empty text, no error and canContinue false.
     */
    private fun createStateForPreviousHeartRate(): AfibHeartRateScreenState {
        val currHeartRate = savedState.heartRate
        val heartRateError = currHeartRate?.let { HeartRateViewModel.errorForHeartRateOutsideRange(it) }
        val heartRateStr = currHeartRate?.let { NumberFormatter.nonGroupedInteger.format(it) } ?: ""
        val canContinue = currHeartRate != null && heartRateError == null
        return AfibHeartRateScreenState(heartRateStr, heartRateError, canContinue)
    }

    /**
     * A heart rate already on the task ends the flow without asking again. Otherwise a past
     * episode gets the single-field entry screen, and an ongoing one enters the shared heart-rate
     * flow at manual entry.
     */
    private fun advanceToHeartRateOrFinish() {
        if (task.measurements.any { it.type.matches(MeasurementType.heartRate) }) {
            // Heart rate already in task, finish now
            finish()
            return
        }

        if (savedState.previousEpisode) {
            savedState.stepStack.add(Step.PreviousHeartRate)
            innerState.value = createStateForCurrentStep(NavigationFlowState.Transition.Forward)
        } else {
            advanceToStep(HeartRateStep.ManualEntry)
        }
    }

    /**
     * When the task already has a measurement of this type, the builder starts from it via copyOf
     * with the new value and unit. Otherwise it starts a new one.
     */
    private fun createMeasurementBuilder(
        type: MeasurementType,
        newValue: Double,
        newUnit: MeasurementUnit,
    ): ValueMeasurementBuilder {
        val measurement = task.measurements.find { it.type.matches(type) }
        return if (measurement == null) {
            ValueMeasurementBuilder.of(type, newValue, newUnit)
        } else {
            ValueMeasurementBuilder.copyOf(measurement)
                .withValue(newValue, newUnit)
        }
    }

    /**
     * This reports whether the episode was a past one, so the host can tell the two endings apart.
     */
    private fun finish() {
        finish?.invoke(savedState.previousEpisode)
    }

    companion object {
        /**
         * The key is derived from the class's qualified name, so it does not clash with other
         * entries in the shared handle.
         */
        private val KEY_SAVED_STATE = AfibEpisodeViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"

        /**
         * DURATION_VALUES has 49 entries, each pairing a duration with its label. Index 0 is one
         * minute and the last is seven days, whose label comes from a string resource instead of
         * the formatter.
         */
        val DURATION_VALUES: List<Pair<Duration, StringResource>>

        init {
            // Labels are formatted using units from minutes up to days, and every entry except the
            // last gets a formatter label.
            val formatter = DurationFormatter.ofFull(ChronoUnit.MINUTES, ChronoUnit.DAYS)
            DURATION_VALUES = buildList {
                // Minutes
                addAll(((1L..4L).map { Duration.ofMinutes(it) })) // 1-4
                // The steps run 5 to 55 minutes by 5, then 60 to 270 minutes by 30, then whole
                // hours from 5.
                addAll(((5L..55L step 5).map { Duration.ofMinutes(it) })) // 5 - 55
                addAll(((60L..270L step 30).map { Duration.ofMinutes(it) })) // 60 - 270
                // Hours
                addAll(((5L..23L).map { Duration.ofHours(it) })) // 5 - 23
                // Days
                addAll(((1L..6L).map { Duration.ofDays(it) })) // 1 - 6
            }.map { Pair(it, formatter.format(it)) } +
                Pair(Duration.ofDays(7L), StringResource.forId(R.string.more_seven_days))
        }
    }
}
