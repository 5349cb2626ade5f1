/*
 * Drives an exercise-logging flow over a list of exercise instances: results are stored in
 * dataState keyed by each exercise's userExerciseUuid, and screens are pushed onto the navigable
 * uiState stack. setInitialUiState puts the summary screen at the root of that stack. Bulk
 * completion marks types that need no measurements as completed straight away and opens an
 * additional-data screen for the rest, starting at type index 0. When no measurements are needed,
 * it moves on to a skip-reason screen for unchosen types, or else to an end-time screen or the
 * finish callback.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.resource.ExerciseFormatters
import health.pattern.mobile.core.exercise.resource.ExerciseStrings
import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.exercise.screen.ExerciseScreenState
import health.pattern.mobile.core.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState

interface ExerciseController :
    ExerciseSummaryScreenStateFactory,
    ExerciseAdditionalDataScreenStateFactory,
    ExerciseSkipReasonScreenStateFactory,
    ExerciseEndTimeScreenStateFactory {

    val formatters: ExerciseFormatters

    val strings: ExerciseStrings

    val exercises: List<ExerciseInstance>

    /**
     * Rebuilt from exercises on every read; duplicates collapse and first-seen order is kept, and
     * only types for which whenKnown runs its block are included.
     */
    val exerciseTypes: LinkedHashSet<ExerciseType>
        get() = LinkedHashSet<ExerciseType>().also { types ->
            exercises.forEach { exercise ->
                exercise.type.whenKnown { types.add(it) }
            }
        }

    /**
     * When null and no timestamps are required, askForEndTimeIfNeededOrFinish ends without doing
     * anything.
     */
    var finish: (() -> Unit)?

    val prompt: String

    val requireIndividualCompletion: Boolean

    val requireAdditionalMeasurements: Boolean

    val requireStartAndEndTimestamps: Boolean

    val dataState: ExerciseDataState

    val uiState: NavigableState<ExerciseScreenState>

    /**
     * Individual writes one entry. For Bulk, a set exerciseTypeIndex narrows the write to
     * exercises matching that single type, while null writes to exercises matching any listed
     * type. For example, types [A, B] with index 1 touch only B's exercises.
     */
    fun applyResult(context: ExerciseScreenContext, result: ExerciseDataState.Result) {
        when (context) {
            is ExerciseScreenContext.Individual ->
                dataState.results[exercises[context.exerciseIndex].userExerciseUuid] = result
            is ExerciseScreenContext.Bulk ->
                exercises
                    .filter { exercise ->
                        context.exerciseTypeIndex?.let { exercise.type.matches(context.exerciseTypes[it]) }
                            ?: exercise.type.isOneOf(context.exerciseTypes.toSet())
                    }
                    .map { it.userExerciseUuid }
                    .forEach { dataState.results[it] = result }
        }
    }

    fun currentResult(context: ExerciseScreenContext): ExerciseDataState.Result? {
        return when (context) {
            is ExerciseScreenContext.Individual ->
                dataState.results[exercises[context.exerciseIndex].userExerciseUuid]
            is ExerciseScreenContext.Bulk -> {
                // Same selection as in applyResult, so reading and writing address the same
                // exercises.
                val uuids = exercises
                    .filter { exercise ->
                        context.exerciseTypeIndex?.let { exercise.type.matches(context.exerciseTypes[it]) }
                            ?: exercise.type.isOneOf(context.exerciseTypes.toSet())
                    }
                    .map { it.userExerciseUuid }

                // First stored result that belongs to any of the matching exercises
                dataState.results.keys
                    .firstOrNull { it in uuids }
                    ?.let { dataState.results[it] }
            }
        }
    }

    /**
     * Items are added in a fixed order (Sets, Reps, Duration, Intensity, HeartRate, Notes), and
     * the LinkedHashSet preserves it for the screen.
     */
    fun additionalDataFor(
        exercise: ExerciseInstance,
        includeNotes: Boolean = true
    ): Set<ExerciseAdditionalDataScreenState.Data> =
        LinkedHashSet<ExerciseAdditionalDataScreenState.Data>()
            .apply {
                if (exercise.sets != null)
                    add(ExerciseAdditionalDataScreenState.Data.Sets)

                if (exercise.repetitions != null)
                    add(ExerciseAdditionalDataScreenState.Data.Reps)

                if (exercise.duration != null)
                    add(ExerciseAdditionalDataScreenState.Data.Duration)

                if (exercise.intensity != null)
                    add(ExerciseAdditionalDataScreenState.Data.Intensity)

                // HeartRate is offered only when both Duration and Intensity were added. An
                // exercise with a duration but no intensity yields Duration and Notes only.
                if (setOf(
                        ExerciseAdditionalDataScreenState.Data.Duration,
                        ExerciseAdditionalDataScreenState.Data.Intensity
                    ).all { it in this }
                )
                    add(ExerciseAdditionalDataScreenState.Data.HeartRate)

                if (includeNotes)
                    add(ExerciseAdditionalDataScreenState.Data.Notes)
            }

    /**
     * Union over every exercise of the type, with notes excluded. A type whose exercises lack all
     * four measurements therefore gives an empty set, which startBulkCompletion treats as
     * completion only.
     */
    fun additionalDataFor(exerciseType: ExerciseType): Set<ExerciseAdditionalDataScreenState.Data> =
        exercises
            .filter { it.type.matches(exerciseType) }
            .flatMapTo(LinkedHashSet()) { additionalDataFor(it, false) }

    fun goBack(): Boolean =
        uiState.pop()

    fun <C : ExerciseScreenState> navigationItem(
        contentState: C
    ): NavigationItemState<C> =
        NavigationItemState(
            title = strings.title,
            backButtonTitle = strings.nonLocalized(""),
            contentState = contentState
        )

    fun setInitialUiState() {
        uiState.replace(
            listOf(
                navigationItem(
                    createExerciseSummaryScreenState(this)
                )
            ),
            true
        )
    }

    fun startBulkCompletion(exerciseTypes: List<ExerciseType>) {
        // Computed once per type and reused below, both for partitioning and for the first
        // screen's data.
        val additionalData = exerciseTypes.associateWith(::additionalDataFor)

        // A type with a missing or empty entry needs no extra input and goes into the
        // completed-only group.
        val (typesOnlyCompleted, typesWithAdditionalData) = exerciseTypes.partition { type ->
            additionalData[type].isNullOrEmpty()
        }

        if (typesOnlyCompleted.isNotEmpty())
            applyResult(
                context = ExerciseScreenContext.Bulk(
                    exerciseTypes = typesOnlyCompleted,
                    exerciseTypeIndex = null
                ),
                result = ExerciseDataState.Result.Completed()
            )

        // Only the first type's data is shown now; the Bulk context carries the full list so later
        // screens can advance through it.
        if (typesWithAdditionalData.isNotEmpty())
            uiState.push(
                navigationItem(
                    createExerciseAdditionalDataScreenState(
                        controller = this,
                        context = ExerciseScreenContext.Bulk(
                            exerciseTypes = typesWithAdditionalData,
                            exerciseTypeIndex = 0
                        ),
                        data = additionalData[typesWithAdditionalData[0]]
                            .orEmpty()
                            .toList()
                    )
                )
            )
        else if (!askForBulkSkipReasonIfNeeded(exerciseTypes))
            // Reached only when no skip-reason screen was pushed.
            askForEndTimeIfNeededOrFinish()
    }

    fun askForBulkSkipReasonIfNeeded(exerciseTypes: List<ExerciseType>): Boolean =
        if (exerciseTypes.size != this@ExerciseController.exerciseTypes.size) {
            uiState.push(
                navigationItem(
                    createExerciseSkipReasonScreenState(
                        controller = this,
                        context = ExerciseScreenContext.Bulk(
                            exerciseTypes = this.exerciseTypes.filterNot(exerciseTypes::contains),
                            exerciseTypeIndex = null
                        )
                    )
                )
            )
            // Tells the caller a screen was pushed, so it must not continue to the end-time step
            // or finish.
            true
        }
        else
            false

    fun askForEndTimeIfNeededOrFinish() {
        // With timestamps required, finishing is left to the end-time screen instead of happening
        // here.
        if (requireStartAndEndTimestamps)
            uiState.push(
                navigationItem(
                    createExerciseEndTimeScreenState(this)
                )
            )
        else
            finish?.invoke()
    }
}
