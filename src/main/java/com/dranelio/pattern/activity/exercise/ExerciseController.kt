/*
 * Shared exercise-flow logic, kept as default methods on an interface whose implementer supplies
 * the exercises, saved results and step navigation. Results live in savedState.results, keyed by
 * each exercise's userExerciseUuid. A bulk step writes one result to every matching UUID and reads
 * back the first one found. startBulkCompletion completes types that need no measurements at once
 * and sends the rest to an additional-data step. If no type needs measurements, it either asks for
 * a skip reason or calls finish. The fields that step asks for come from which targets each
 * exercise has set.
 */
package com.dranelio.pattern.activity.exercise

import com.dranelio.pattern.activity.exercise.ExerciseAdditionalDataScreenState.Data
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.ExerciseResult
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.SavedState
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.State
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.Step
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.StepMode
import com.dranelio.pattern.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType

interface ExerciseController {
    val prompt: String
    val exerciseTypes: LinkedHashSet<ExerciseType>
    val exercises: List<ExerciseInstance>
    val requireAdditionalMeasurements: Boolean
    val requireIndividualCompletion: Boolean
    val savedState: SavedState
    val currentState: State<*>
    val currentStep: Step

    fun advanceToStep(step: Step)

    /**
     * Called when bulk completion needs no further step; when null, nothing happens.
     */
    var finish: (() -> Unit)?

    fun additionalDataFor(
        exercise: ExerciseInstance,
        includeNotes: Boolean = true,
    ): Set<Data> {
        return buildSet {
            if (exercise.sets != null) {
                add(Data.Sets)
            }

            if (exercise.repetitions != null) {
                add(Data.Reps)
            }

            if (exercise.duration != null) {
                add(Data.Duration)
            }

            if (exercise.intensity != null) {
                add(Data.Intensity)
            }

            // Heart rate is asked only when both duration and intensity are present; for example,
            // an exercise with a duration and an intensity but no sets or reps yields Duration,
            // Intensity, HeartRate and Notes.
            if (containsAll(setOf(Data.Duration, Data.Intensity))) {
                add(Data.HeartRate)
            }

            if (includeNotes) {
                add(Data.Notes)
            }
        }
    }

    fun additionalDataFor(exerciseType: ExerciseType): Set<Data> {
        return buildSet {
            // Unions the fields of every exercise whose type matches, leaving out Notes, so an
            // empty set means no such exercise has any target set.
            exercises.filter { it.type matches exerciseType }.forEach { exercise ->
                addAll(additionalDataFor(exercise, false))
            }
        }
    }

    fun currentResult(stepMode: StepMode): ExerciseResult? {
        return when (stepMode) {
            is StepMode.ExerciseInSequence -> {
                // exerciseIndex must be a valid index into exercises.
                val exerciseInstance = exercises[stepMode.exerciseIndex]
                savedState.results[exerciseInstance.userExerciseUuid]
            }
            is StepMode.BulkCompletion -> {
                val uuids = stepMode.bulkUuids
                // Takes the first saved key that belongs to this step, in the map's iteration
                // order; applyResult writes the same result to all of those UUIDs.
                val key = savedState.results.keys.firstOrNull { it in uuids }
                if (key != null) savedState.results[key] else null
            }
        }
    }

    fun applyResult(stepMode: StepMode, result: ExerciseResult) {
        when (stepMode) {
            is StepMode.ExerciseInSequence -> {
                val exerciseInstance = exercises[stepMode.exerciseIndex]
                savedState.results[exerciseInstance.userExerciseUuid] = result
            }
            is StepMode.BulkCompletion -> {
                val uuids = stepMode.bulkUuids
                // Every covered exercise gets the same result object; if no exercise matches,
                // nothing is written.
                uuids.forEach {
                    savedState.results[it] = result
                }
            }
        }
    }

    fun askForBulkSkipReasonIfNeeded(exerciseTypes: List<ExerciseType>): Boolean {
        // A different count means only some types were passed in; the skip reason then covers the
        // others. For example, with 3 types and 2 passed, it asks about the remaining 1. Returns
        // true when it moved to a new step.
        if (exerciseTypes.size != this.exerciseTypes.size) {
            val completedIndividually =
                this.exerciseTypes.filterNot { it in exerciseTypes }
            advanceToStep(
                Step.SkipReason(
                    StepMode.BulkCompletion(
                        exerciseTypes = completedIndividually,
                    ),
                ),
            )
            return true
        }

        return false
    }

    fun startBulkCompletion(exerciseTypes: List<ExerciseType>) {
        // Maps each type to its fields; for example, {A: {Sets, Reps}, B: {}} puts B in the list
        // without data and A in the list with data.
        val exerciseTypesAdditionalData = buildMap {
            exerciseTypes.forEach {
                val additionalData = additionalDataFor(it)
                put(it, additionalData)
            }
        }
        val exerciseTypesNoAdditionalData = buildList {
            exerciseTypes.forEach {
                if (exerciseTypesAdditionalData[it].isNullOrEmpty()) {
                    add(it)
                }
            }
        }
        val exerciseTypesWithAdditionalData = exerciseTypes.filter { it !in exerciseTypesNoAdditionalData }

        // Types with nothing to record are marked completed without showing any screen.
        if (exerciseTypesNoAdditionalData.isNotEmpty()) {
            applyResult(
                StepMode.BulkCompletion(exerciseTypes = exerciseTypesNoAdditionalData),
                ExerciseResult.Completed(),
            )
        }

        if (exerciseTypesWithAdditionalData.isNotEmpty()) {
            // Index 0 limits the step's UUIDs to the first type's exercises.
            val stepMode = StepMode.BulkCompletion(
                exerciseTypes = exerciseTypesWithAdditionalData,
                exerciseTypeIndex = 0,
            )
            val exerciseType = exerciseTypesWithAdditionalData[0]
            advanceToStep(
                Step.AdditionalData(
                    stepMode,
                    exerciseTypesAdditionalData[exerciseType] ?: emptySet(),
                )
            )
        } else if (!askForBulkSkipReasonIfNeeded(exerciseTypes)) {
            // Reached only when no type needs extra data and every type was passed in.
            finish?.invoke()
        }
    }

    // UUIDs of the exercises covered by this bulk step: the selected type if an index is set, otherwise all listed types
    private val StepMode.BulkCompletion.bulkUuids: List<String>
        get() {
            val exercisePredicate: (ExerciseInstance) -> Boolean = if (exerciseTypeIndex != null) {
                // exerciseTypeIndex must lie within exerciseTypes.
                val exerciseType = exerciseTypes[exerciseTypeIndex]
                { it.type matches exerciseType }
            } else {
                { it.type.isOneOf(exerciseTypes.toSet()) }
            }
            // The UUIDs follow the order of exercises, not of exerciseTypes.
            return exercises
                .filter(exercisePredicate)
                .map { it.userExerciseUuid }
        }
}
