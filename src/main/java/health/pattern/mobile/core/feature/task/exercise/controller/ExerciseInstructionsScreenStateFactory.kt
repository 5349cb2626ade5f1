/*
 * Builds the instructions screen state for one exercise, chosen by index from the controller's
 * exercises list. Optional fields stay null when the exercise lacks the data. Repetitions appear
 * as a sets-to-repetitions text pair only when both are set, and duration is formatted as brief
 * hours and minutes. The progress text is 1-based, so index 0 of 4 exercises is passed as position
 * 1 of 4. Every screen built here allows skipping.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.model.exercise.durationValue
import health.pattern.mobile.core.model.exercise.intensityValue
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.Strings

internal interface ExerciseInstructionsScreenStateFactory {
    fun createExerciseInstructionsScreenState(controller: ExerciseController, exerciseIndex: Int): ExerciseInstructionsScreenState {
        val exercise = controller.exercises[exerciseIndex]
        return ExerciseInstructionsScreenState(
            context = ExerciseScreenContext.Individual(exerciseIndex),
            title = exercise.name,
            progressText = Strings.Task.Exercise.position(exerciseIndex + 1, controller.exercises.size),
            repetitionsText = exercise
                .takeIf { it.sets != null && it.repetitions != null }
                ?.let { it.sets.toString() to it.repetitions.toString() },
            intensityText = exercise.intensityValue?.userFacingString,
            durationText = exercise.durationValue?.let { controller.formatters.duration.briefHoursAndMinutes.format(it) },
            imageUrl = exercise.image?.href,
            youtubeVideoId = exercise.youtubeVideoId,
            instructions = exercise.instructions,
            notes = exercise.description,
            canSkip = true,
        )
    }
}
