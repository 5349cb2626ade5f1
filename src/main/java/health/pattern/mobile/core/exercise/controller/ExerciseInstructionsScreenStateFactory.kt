/*
 * Builds the instructions screen state for one exercise and converts its model fields into display
 * values. The Individual context carries the index, which ExerciseInstructionsController reads
 * back to find the exercise and the next one.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.model.exercise.durationValue
import health.pattern.mobile.core.model.exercise.intensityValue

interface ExerciseInstructionsScreenStateFactory {
    fun createExerciseInstructionsScreenState(
        controller: ExerciseController,
        exerciseIndex: Int
    ): ExerciseInstructionsScreenState {
        // exerciseIndex must be within exercises, or the list lookup throws.
        val exercise = controller.exercises[exerciseIndex]

        return ExerciseInstructionsScreenState(
            context = ExerciseScreenContext.Individual(exerciseIndex),
            name = exercise.name,
            positionInList = controller.strings.position(exerciseIndex, controller.exercises.size),
            setsAndReps =
                if (exercise.sets != null && exercise.repetitions != null) {
                    // Sets and reps appear only as a pair; if either one is missing, both are
                    // hidden.
                    Pair(exercise.sets.toString(), exercise.repetitions.toString())
                } else {
                    null
                },
            intensity = exercise.intensityValue?.let { controller.strings.intensity(it) },
            duration =
                exercise.durationValue?.let {
                    // The duration is formatted only when durationValue is non-null, and otherwise
                    // stays null.
                    controller.formatters.duration.briefHoursAndMinutes.format(it)
                },
            imagePath = exercise.image?.href,
            youtubeVideoId = exercise.youtubeVideoId,
            instructions = exercise.instructions,
            personalNotes = exercise.description,
            showButtons = true
        )
    }
}
