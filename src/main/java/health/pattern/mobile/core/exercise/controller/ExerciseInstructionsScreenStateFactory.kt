package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.model.exercise.durationValue
import health.pattern.mobile.core.model.exercise.intensityValue

internal interface ExerciseInstructionsScreenStateFactory {
    fun createExerciseInstructionsScreenState(
        controller: ExerciseController,
        exerciseIndex: Int
    ): ExerciseInstructionsScreenState {
        // exerciseIndex must be a valid index into controller.exercises, or this lookup throws.
        val exercise = controller.exercises[exerciseIndex]

        return ExerciseInstructionsScreenState(
            context = ExerciseScreenContext.Individual(exerciseIndex),
            name = exercise.name,
            positionText = controller.strings.position(exerciseIndex, controller.exercises.size),
            trainingText =
                if (exercise.sets != null && exercise.repetitions != null) {
                    Pair(exercise.sets.toString(), exercise.repetitions.toString())
                } else {
                    null
                },
            intensityText = exercise.intensityValue?.let { controller.strings.intensity(it) },
            durationText =
                exercise.durationValue?.let {
                    controller.formatters.duration.briefHoursAndMinutes.format(it)
                },
            imageHref = exercise.image?.href,
            youtubeVideoId = exercise.youtubeVideoId,
            instructions = exercise.instructions,
            description = exercise.description,
            isLastExerciseOfBation = true
        )
    }
}
