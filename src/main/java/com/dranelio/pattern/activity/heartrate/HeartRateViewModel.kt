/*
 * Drives a multi-step heart rate entry flow in which a back stack of steps, kept in a parcelable
 * saved state tied to the SavedStateHandle, decides which screen state is published on a
 * StateFlow. Entry steps are pushed by advanceToStep. Then save may push an irregular-rhythm
 * prompt, and that prompt may push an AFib prompt. Every push or pop rebuilds the published state
 * from the top of the stack, with a forward or backward transition. Finishing builds the heart
 * rate measurement and an optional rhythm measurement, completes the task through the task updater
 * and invokes the finish callback. The AFib path can first hand a new ad hoc task to
 * startAfibTask.
 */
package com.dranelio.pattern.activity.heartrate

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.TextMeasurementBuilder
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class HeartRateViewModel : TaskCompletionViewModel, HeartRateController {
    /**
     * One subclass per screen, each wrapping a Compose MutableState for that screen's content and
     * the transition used to enter it. Instances are rebuilt from savedState on every step change,
     * so content that is not copied back into savedState does not survive navigation.
     */
    sealed class State<ContentState>(
        contentState: MutableState<ContentState>,
        override val contentTransition: NavigationFlowState.Transition,
    ) : NestedState<ContentState>(contentState), NavigationFlowState {
        class ManualEntry(
            contentState: MutableState<HeartRateManualEntryScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<HeartRateManualEntryScreenState>(contentState, contentTransition)

        /**
         * The timer screen has no content of its own, so its content state only holds Unit.
         */
        class Timer(
            contentState: MutableState<Unit>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<Unit>(contentState, contentTransition)

        class BeatCountEntry(
            contentState: MutableState<HeartRateBeatCountEntryScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<HeartRateBeatCountEntryScreenState>(contentState, contentTransition)

        class IrregularPrompt(
            contentState: MutableState<HeartRateIrregularPromptScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<HeartRateIrregularPromptScreenState>(contentState, contentTransition)

        class AfibPrompt(
            contentState: MutableState<HeartRateAfibPromptScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<HeartRateAfibPromptScreenState>(contentState, contentTransition)
    }

    /**
     * Entries on the back stack, parcelable so the stack can be stored in savedState. Entry wraps
     * a HeartRateStep value, while the two prompts are singletons.
     */
    sealed class Step : Parcelable {
        data class Entry(val entryStep: HeartRateStep) : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Only the enum name is written, and createFromParcel maps it back with valueOf,
                // which throws if the name matches no constant.
                dest.writeString(entryStep.name)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Entry> {
                override fun createFromParcel(source: Parcel) = Entry(
                    source.readString()!!.let(HeartRateStep::valueOf),
                )

                override fun newArray(size: Int): Array<out Entry?> = arrayOfNulls(size)
            }
        }

        object IrregularPrompt : Step(), Parcelable {
            // The written value is ignored when reading; the singleton is returned
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<IrregularPrompt> = object : Parcelable.Creator<IrregularPrompt> {
                override fun createFromParcel(source: Parcel): IrregularPrompt {
                    // The int is read only to keep the parcel position in step with what
                    // writeToParcel wrote.
                    source.readInt()
                    return IrregularPrompt
                }

                override fun newArray(size: Int): Array<out IrregularPrompt?> = arrayOfNulls(size)
            }
        }

        /**
         * Parcels like IrregularPrompt: one int is written and reading returns the singleton.
         */
        object AfibPrompt : Step(), Parcelable {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<AfibPrompt> = object : Parcelable.Creator<AfibPrompt> {
                override fun createFromParcel(source: Parcel): AfibPrompt {
                    source.readInt()
                    return AfibPrompt
                }

                override fun newArray(size: Int): Array<out AfibPrompt?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds everything needed to rebuild the flow: the step stack and the user's answers. A null
     * answer means it has not been given yet, and createStateForCurrentStep enables Continue only
     * for non-null answers.
     */
    @Parcelize
    data class SavedState(
        val stepStack: MutableList<Step>,
        override var heartRate: Double?,
        override var beatCount: Double?,
        var isIrregular: Boolean?,
        var logAfibEpisode: Boolean?,
    ) : Parcelable, HeartRateSavedState

    /**
     * Set either by component injection in the first constructor or directly in the second, in
     * both cases before commonInit runs.
     */
    @Inject internal lateinit var userSync: UserSync
    @Inject internal lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync
    @Inject internal lateinit var adHocTaskFactory: AdHocTaskFactory

    /**
     * Host callbacks. Both are optional, and each call site skips the callback when it is null.
     */
    var finish: (() -> Unit)? = null
    var startAfibTask: ((Task) -> Unit)? = null

    @VisibleForTesting
    var savedState: SavedState by lateInitState(bundler = ParcelableBundler<SavedState>())
    /**
     * Private mutable source. state exposes the same flow read-only.
     */
    private lateinit var innerState: MutableStateFlow<State<*>>

    lateinit var state: StateFlow<State<*>>

    override val currentHeartRateSavedState: HeartRateSavedState
        get() = savedState
    override val currentState: NestedState<*>
        get() = innerState.value
    override val manualEntryTitle: StringResource
        get() = StringResource.forString(task.description)
    /**
     * Null whenever a prompt rather than an entry step is on top. For example, after save pushes
     * IrregularPrompt this returns null.
     */
    override val currentHeartRateStep: HeartRateStep?
        get() {
            val currentStep = savedState.stepStack.last()

            return (currentStep as? Step.Entry)?.entryStep
        }

    @Suppress("unused")
    constructor(savedStateHandle: SavedStateHandle) : super(savedStateHandle) {
        Application.instance.coreComponent.inject(this)
        commonInit(savedStateHandle)
    }

    @Suppress("unused")
    constructor(taskStore: TaskStore, taskUpdater: TaskUpdater, userSync: UserSync, adHocTaskTemplateSync: AdHocTaskTemplateSync, adHocTaskFactory: AdHocTaskFactory, savedStateHandle: SavedStateHandle) : super(taskStore, taskUpdater, savedStateHandle) {
        this.userSync = userSync
        this.adHocTaskTemplateSync = adHocTaskTemplateSync
        this.adHocTaskFactory = adHocTaskFactory
        commonInit(savedStateHandle)
    }

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        // Restoring keeps the stack and the answers. Otherwise the flow starts with only the
        // manual entry step on the stack.
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            savedState = SavedState(
                stepStack = mutableListOf(
                    Step.Entry(HeartRateStep.ManualEntry)
                ),
                heartRate = null,
                beatCount = null,
                isIrregular = null,
                logAfibEpisode = null,
            )
        }
        // Called in both branches, so that either the restored or the new savedState is tied to
        // the handle under the same key.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

        // The first screen uses the default Transition.None, so it appears without a forward or
        // backward transition.
        innerState = MutableStateFlow(
            createStateForCurrentStep()
        )
        state = innerState.asStateFlow()
    }

    override fun advanceToStep(step: HeartRateStep) {
        // No duplicate check is made. goBack later pops one entry at a time, so the same step can
        // be revisited.
        savedState.stepStack.add(Step.Entry(step))
        innerState.value = createStateForCurrentStep(Transition.Forward)
    }

    fun save() {
        // The rhythm prompt is needed only when at least one measurement request's type name
        // matches heartRhythm. Otherwise the task completes at once with just the heart rate.
        val requiresPrompt = task.measurementRequests.any {
            it.type.name matches MeasurementType.heartRhythm
        }

        if (requiresPrompt) {
            savedState.stepStack.add(Step.IrregularPrompt)
            innerState.value = createStateForCurrentStep(Transition.Forward)
        } else {
            completeTaskAndFinish()
        }
    }

    fun setIsIrregular(value: Boolean) {
        savedState.isIrregular = value

        (innerState.value.contentState as? MutableState<HeartRateIrregularPromptScreenState>)?.apply {
            // Copying into the screen state shows the choice and enables Continue as soon as any
            // answer is picked.
            this.value = this.value.copy(isIrregular = value, continueEnabled = true)
        }
    }

    fun advanceFromIrregularPrompt() {
        val currentStep = savedState.stepStack.last()

        // Ignores the call unless the irregular prompt is on top, for example after the step has
        // already changed.
        if (currentStep != Step.IrregularPrompt) {
            return
        }

        // Evaluates to true only when templates exist, one of them is an AFib-logging template,
        // the rhythm was marked irregular, and no open AFib task is found for today. The blocking
        // calls run on the caller's thread.
        val shouldPromptForAfib = adHocTaskTemplateSync.blockingLatest().let { adHocTemplates ->
            if (!adHocTemplates.isNullOrEmpty()) {
                val hasAfibLoggingTask = adHocTemplates.any { template ->
                    template.type matches TaskType.logAfibEpisode
                }

                if (hasAfibLoggingTask && savedState.isIrregular == true) {
                    val existingAfibTask = try {
                        // Both ends are today's date, so only today's tasks are searched.
                        val searchRange = LocalDate.now()..LocalDate.now()
                        val taskTypes = setOf(TaskType.logAfibEpisode)

                        runBlocking { taskStore.fetchTasks(searchRange, types = taskTypes) }
                            .filter {
                                // Only tasks inside their window and not terminal count. The
                                // earliest-ending one is picked, but only whether it is null is
                                // used below.
                                it.isInWindow && !it.isTerminal
                            }
                            .minWithOrNull(Task.Comparator.earliestEndTime)
                    } catch (t: Throwable) {
                        // A failed fetch is logged and treated as no existing task, so the AFib
                        // prompt is shown rather than skipped.
                        defaultLogger?.log(this@HeartRateViewModel, LogLevel.Error, "Could not fetch tasks", t)

                        null
                    }

                    existingAfibTask == null
                } else {
                    false
                }
            } else {
                false
            }
        }

        if (savedState.isIrregular == true && shouldPromptForAfib) {
            savedState.stepStack.add(Step.AfibPrompt)
            innerState.value = createStateForCurrentStep(Transition.Forward)
        } else {
            completeTaskAndFinish()
        }
    }

    fun setLogAfibEpisode(value: Boolean) {
        savedState.logAfibEpisode = value

        (innerState.value.contentState as? MutableState<HeartRateAfibPromptScreenState>)?.apply {
            this.value = this.value.copy(logAfibEpisode = value, continueEnabled = true)
        }
    }

    fun advanceFromAfibPrompt() {
        val currentStep = savedState.stepStack.last()

        if (currentStep != Step.AfibPrompt) {
            return
        }

        // Any answer other than true, including no answer, skips the AFib task but still completes
        // the heart rate task.
        if (savedState.logAfibEpisode == true) {
            val user = userSync.blockingLatest()
            val adHocTemplates = adHocTaskTemplateSync.blockingLatest()
            val adHocTemplate = adHocTemplates?.firstOrNull { template ->
                template.type matches TaskType.logAfibEpisode
            }

            // If either the user or the AFib template is missing, no AFib task is started and the
            // flow goes on to completion.
            if (user != null && adHocTemplate != null) {
                // Built with a null task, unlike completeTaskAndFinish, which passes the current
                // task. checkNotNull throws IllegalStateException when no heart rate value is
                // available.
                val heartRateMeasurement = checkNotNull(createHeartRateMeasurement(Instant.now(), null)) {
                    "Finishing entry while a heart rate value is not available"
                }

                // The template's task is copied with its measurements replaced by the heart rate,
                // so the new task starts with that value.
                val saAfibTask = adHocTaskFactory.createTaskFromTemplate(adHocTemplate, user).copy(
                    measurements = listOf(heartRateMeasurement),
                )
                // Runs before completeTaskAndFinish, so the host receives the new task before
                // finish is invoked.
                startAfibTask?.invoke(saAfibTask)
            }
        }

        completeTaskAndFinish()
    }

    fun goBack(): Boolean {
        // Never pops the last entry. Returning false at the first step lets the caller handle back
        // navigation itself.
        return if (savedState.stepStack.size > 1) {
            savedState.stepStack.removeLast()

            innerState.value = createStateForCurrentStep(Transition.Backward)
            true
        } else {
            false
        }
    }

    /**
     * Maps the top of the stack to a fresh screen state. Pushes pass Forward, pops pass Backward,
     * and initialisation uses the None default.
     */
    private fun createStateForCurrentStep(contentTransition: Transition = Transition.None): State<*> {
        val currentStep = savedState.stepStack.last()

        return when (currentStep) {
            is Step.Entry -> when (currentStep.entryStep) {
                HeartRateStep.ManualEntry -> State.ManualEntry(
                    contentState = mutableStateOf(
                        createStateForManualEntry()
                    ),
                    contentTransition = contentTransition,
                )
                HeartRateStep.Timer -> State.Timer(
                    contentState = mutableStateOf(
                        Unit
                    ),
                    contentTransition = contentTransition,
                )
                HeartRateStep.BeatCountEntry -> State.BeatCountEntry(
                    contentState = mutableStateOf(
                        createStateForBeatCountEntry()
                    ),
                    contentTransition = contentTransition,
                )
            }
            // Restores the earlier answer when the user comes back to the prompt. For example,
            // isIrregular = false gives a selection of false and continueEnabled = true, while
            // null gives no selection and a disabled Continue.
            Step.IrregularPrompt -> State.IrregularPrompt(
                contentState = mutableStateOf(
                    HeartRateIrregularPromptScreenState(
                        isIrregular = savedState.isIrregular,
                        continueEnabled = savedState.isIrregular != null,
                    )
                ),
                contentTransition = contentTransition,
            )
            Step.AfibPrompt -> State.AfibPrompt(
                contentState = mutableStateOf(
                    HeartRateAfibPromptScreenState(
                        logAfibEpisode = savedState.logAfibEpisode,
                        continueEnabled = savedState.logAfibEpisode != null,
                    )
                ),
                contentTransition = contentTransition,
            )
        }
    }

    private fun completeTaskAndFinish() {
        val measurements = mutableListOf<Measurement>()

        // The heart rate measurement always comes first. Completion throws instead of completing
        // the task if no heart rate value is available.
        measurements.add(
            checkNotNull(createHeartRateMeasurement(Instant.now(), task)) {
                "Finishing entry while a heart rate value is not available"
            }
        )
        // A rhythm measurement is added only when the irregular prompt was answered. It stores the
        // name of HeartRhythm.irregular or HeartRhythm.normal as text.
        savedState.isIrregular?.let { isIrregular ->
            measurements.add(
                TextMeasurementBuilder.of(
                    type = MeasurementType.heartRhythm,
                    text = if (isIrregular) {
                        HeartRhythm.irregular.name
                    } else {
                        HeartRhythm.normal.name
                    },
                ).atPointInTime(Instant.now(), task).build()
            )
        }

        // openedFrom is passed along so the completion is recorded with the place the task was
        // opened from.
        taskUpdater.completeTask(
            task = task,
            measurements = measurements,
            from = openedFrom,
        )

        // Invoked only after completeTask returns. If that call throws, finish is not reached.
        finish?.invoke()
    }

    companion object {
        /**
         * Qualified with the class name so that the entry does not collide with other keys in the
         * same SavedStateHandle.
         */
        private val KEY_SAVED_STATE = HeartRateViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"
        /**
         * Closed range, so both 40.0 and 250.0 are allowed.
         */
        private val ALLOWED_RANGE = 40.0..250.0

        /**
         * Returns null for an allowed value and a formatted message otherwise. For example, 39.5
         * or 251.0 gives an error built from the integers 40 and 250, and NaN also gives an error
         * because it is in no range.
         */
        fun errorForHeartRateOutsideRange(heartRate: Double): StringResource? {
            return if (heartRate !in ALLOWED_RANGE) {
                StringResource.forId(
                    R.string.hr_range_error_format,
                    NumberFormatter.integer.format(ALLOWED_RANGE.start),
                    NumberFormatter.integer.format(ALLOWED_RANGE.endInclusive),
                )
            } else {
                null
            }
        }
    }
}
