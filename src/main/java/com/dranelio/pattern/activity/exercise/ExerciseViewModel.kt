/*
 * Runs the completion flow for an exercise task. It keeps two pieces of state in the
 * SavedStateHandle: a navigation stack of screens (uiState) and the user's answers (dataState). It
 * mirrors the top of that stack into a StateFlow of State, which pairs the screen content with a
 * forward or backward transition. When completeTask is called, it turns each exercise result into
 * measurements and submits them through taskUpdater with a derived task status. Both constructors
 * call commonInit, which must set up the saved state before it builds the flow from it.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.core.exercise.ExerciseFormatters
import com.dranelio.pattern.core.exercise.ExerciseStrings
import com.dranelio.pattern.model.exercise.ExerciseInstance
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.builder.MeasurementBuilder
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.ExerciseDoneParams
import com.dranelio.pattern.model.measurement.data.ExerciseSkip
import com.dranelio.pattern.model.measurement.data.ExerciseTimePeriod
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import health.pattern.mobile.core.exercise.controller.ExerciseAdditionalDataController
import health.pattern.mobile.core.exercise.controller.ExerciseBulkCompletionController
import health.pattern.mobile.core.exercise.controller.ExerciseDataState
import health.pattern.mobile.core.exercise.controller.ExerciseEndTimeController
import health.pattern.mobile.core.exercise.controller.ExerciseInstructionsController
import health.pattern.mobile.core.exercise.controller.ExercisePartialCompletionController
import health.pattern.mobile.core.exercise.controller.ExerciseSkipReasonController
import health.pattern.mobile.core.exercise.controller.ExerciseSummaryController
import health.pattern.mobile.core.exercise.screen.ExerciseScreenState
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.ui.NavigableState
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

/**
 * Each requirement flag and each list below is a getter on task.params, so it reflects the task at
 * the moment it is read and falls back to a default when params is null.
 */
class ExerciseViewModel : TaskCompletionViewModel,
    ExerciseSummaryController,
    ExerciseInstructionsController,
    ExerciseBulkCompletionController,
    ExercisePartialCompletionController,
    ExerciseAdditionalDataController,
    ExerciseSkipReasonController,
    ExerciseEndTimeController
{

    override var finish: (() -> Unit)? = null

    // Both constructors run commonInit after the superclass is built, so a view model built either
    // way has its saved state and flows wired.
    constructor(savedStateHandle: SavedStateHandle) : super(savedStateHandle) {
        commonInit(savedStateHandle)
    }

    constructor(
        taskStore: TaskStore,
        taskUpdater: TaskUpdater,
        savedStateHandle: SavedStateHandle
    ) : super(taskStore, taskUpdater, savedStateHandle) {
        commonInit(savedStateHandle)
    }

    // A class literal cannot carry the generic argument, so the cast is unchecked. The stack
    // starts empty until commonInit restores or initializes it.
    @Suppress("UNCHECKED_CAST")
    override var uiState by state(
        ParcelableBundler(NavigableState::class.java as Class<NavigableState<ExerciseScreenState>>),
        NavigableState<ExerciseScreenState>(mutableListOf())
    )
    // This is assigned only in commonInit, so reading it before the constructor finishes throws
    // UninitializedPropertyAccessException.
    private lateinit var innerOverallUiState: MutableStateFlow<State>
    // This is a read-only view of innerOverallUiState, so only this class emits new values.
    lateinit var overallUiState: StateFlow<State>

    // This is persisted through the same bundler mechanism and starts as a default
    // ExerciseDataState when nothing is saved.
    override var dataState by state(ParcelableBundler(ExerciseDataState::class.java), ExerciseDataState())

    override val strings: ExerciseStrings = ExerciseStrings
    override val formatters: ExerciseFormatters = ExerciseFormatters

    override val exercises: List<ExerciseInstance>
        get() = task.params?.exercises.orEmpty()

    // The prompt comes from params.prompt first, then task.prompt, then an empty string.
    override val prompt: String
        get() = task.params?.prompt ?: task.prompt.orEmpty()

    override val requireIndividualCompletion: Boolean
        get() = task.params?.requireIndividualCompletion ?: false

    override val requireAdditionalMeasurements: Boolean
        get() = task.params?.requireAdditionalMeasurements ?: false

    // The timestamp requirement is driven by the calculateExerciseCompliance flag.
    override val requireStartAndEndTimestamps: Boolean
        get() = task.params?.calculateExerciseCompliance ?: false

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        // A handle that already holds the key has saved state from an earlier instance, so that
        // state is restored instead of building a fresh initial screen.
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            setInitialUiState()
        }
        // Registration happens after the restore or the initialization, under the same key that is
        // checked above.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        // This is built only after uiState is settled, because it reads the current top screen.
        innerOverallUiState = MutableStateFlow(
            State(
                mutableStateOf(uiState.top.contentState),
                NavigationFlowState.Transition.None
            )
        )
        overallUiState = innerOverallUiState.asStateFlow()
        // A top change replaces the whole State with a new MutableState, so collectors see a new
        // emission tagged Forward or Backward.
        uiState.onTopChange = { forward, _, newTop ->
            innerOverallUiState.value = State(
                mutableStateOf(newTop.contentState),
                if (forward) NavigationFlowState.Transition.Forward else NavigationFlowState.Transition.Backward
            )
        }
        // A content change on the same top screen writes into the existing MutableState without
        // emitting a new flow value. Compose readers update, and the last transition is kept.
        uiState.onTopContentStateChange = { contentState ->
            innerOverallUiState.value.contentState.value = contentState
        }
    }

    fun completeTask(surveyMeasurements: List<Measurement>) {
        // flatMap concatenates the lists built for each exercise entry. A completed entry yields
        // one or two measurements, and a skipped entry yields exactly one.
        val measurements = dataState.results.flatMap { (exerciseId, result) ->
            when (result) {
                is ExerciseDataState.Result.Completed -> {
                    val builders = mutableListOf<MeasurementBuilder<*>>()
                    builders.add(
                        JsonMeasurementBuilder.of(
                            MeasurementType.exerciseDone,
                            ExerciseDoneParams(
                                exerciseId,
                                result.sets,
                                result.reps,
                                result.intensity,
                                result.duration
                            )
                        )
                            .atPointInTime(task = task)
                            .withNotes(result.notes)
                    )
                    // A heart-rate value measurement is added only when the result has a heart
                    // rate.
                    result.heartRate?.let {
                        builders.add(
                            ValueMeasurementBuilder.of(
                                MeasurementType.heartRate,
                                it,
                                MeasurementUnit.heartRate
                            )
                        )
                    }
                    // Grouping happens only when there are two builders. For example, done plus
                    // heart rate share one random UUID, while a lone done measurement has no
                    // group.
                    if (builders.size > 1) {
                        val groupId = UUID.randomUUID().toString()
                        builders.forEach { it.belongingToGroup(groupId) }
                    }
                    builders.map { it.build() }
                }
                is ExerciseDataState.Result.Skipped ->
                    listOf(
                        JsonMeasurementBuilder.of(
                            MeasurementType.exerciseSkip,
                            ExerciseSkip(
                                exerciseId,
                                ServerEnum.wrap(result.reason),
                                result.otherReason
                            )
                        )
                            .atPointInTime(task = task)
                            .build()
                    )
            }
        }.toMutableList()

        // A missing start or end time is replaced with the current time, so the period is always
        // complete.
        if (requireStartAndEndTimestamps) {
            measurements.add(
                JsonMeasurementBuilder.of(
                    MeasurementType.exerciseTimePeriod,
                    ExerciseTimePeriod(
                        dataState.startTime ?: LocalDateTime.now(),
                        dataState.endTime ?: LocalDateTime.now()
                    )
                )
                    .atPointInTime(task = task)
                    .build()
            )
        }
        // Survey measurements go last, after all exercise-derived ones.
        measurements.addAll(surveyMeasurements)

        // With exercises, any completed one marks the task completed; otherwise it counts as refused.
        val newStatus = if (exercises.isNotEmpty()) {
            // The check runs over the list after survey measurements are appended, so those are
            // inspected too.
            if (measurements.any { it.type.matches(MeasurementType.exerciseDone) }) {
                TaskStatus.completed
            } else {
                TaskStatus.refused
            }
        } else {
            // When there are no exercises, the status comes from dataState.finalTaskStatus.
            dataState.finalTaskStatus
        }

        // The completion timestamp is taken here, and openedFrom is passed along as the source.
        taskUpdater.updateTask(
            task,
            newStatus,
            Instant.now(),
            measurements,
            from = openedFrom
        )
    }

    // This pairs the mutable screen content with how the screen was reached, so the UI can animate
    // the change.
    data class State(
        val contentState: MutableState<ExerciseScreenState>,
        override val contentTransition: NavigationFlowState.Transition
    ) : NavigationFlowState

    companion object {
        /**
         * The qualified class name gives this key a prefix that no other class shares.
         */
        private val KEY_SAVED_STATE = ExerciseViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"
    }
}
