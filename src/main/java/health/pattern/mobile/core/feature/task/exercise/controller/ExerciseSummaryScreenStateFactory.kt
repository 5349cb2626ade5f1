/*
 * Builds the initial summary screen state from the controller's prompt, timestamp settings and
 * exercise list, choosing which button labels apply.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import org.threeten.bp.LocalDateTime

internal interface ExerciseSummaryScreenStateFactory {

    fun createExerciseSummaryScreenState(controller: ExerciseController): ExerciseSummaryScreenState {
        // The controller's prompt, when present, replaces the default summary title.
        val title = controller.prompt?.let { StringResource.forString(it) } ?: Strings.Task.Exercise.Summary.title
        val subtitle: StringResource?
        val time: LocalDateTime?
        when (controller.requireStartAndEndTimestamps) {
            true -> {
                // Shows the stored start time or, if none is stored yet, the current time; this
                // default is not written to dataState here.
                time = controller.dataState.startTime ?: Now.asLocalDateTime()
                subtitle = controller.formatters.date.dateAndTime.format(time)
            }

            false -> {
                time = null
                subtitle = null
            }
        }
        // Numbers names from 1, so exercises A and B become "1) A" and "2) B".
        val exerciseNames = controller.exercises.mapIndexed { index, exercise ->
            "${index + 1}) ${exercise.name}"
        }
        val buttonPrimaryLabel: StringResource?
        val buttonSecondaryLabel: StringResource?
        if (exerciseNames.isNotEmpty()) {
            buttonPrimaryLabel = Strings.Task.Exercise.Summary.Button.instructions
            // When each exercise must be completed individually, the skip label is null.
            buttonSecondaryLabel = when (controller.requireIndividualCompletion) {
                false -> Strings.Task.Exercise.Summary.Button.instructionsSkip
                true -> null
            }
        } else {
            // With no exercises, the labels offer doing or skipping everything at once.
            buttonPrimaryLabel = Strings.Task.Exercise.Summary.Button.unspecifiedDidAll
            buttonSecondaryLabel = Strings.Task.Exercise.Summary.Button.unspecifiedSkippedAll
        }
        return ExerciseSummaryScreenState(
            title = title,
            subtitle = subtitle,
            time = time,
            exerciseNames = exerciseNames,
            buttonPrimaryLabel = buttonPrimaryLabel,
            buttonSecondaryLabel = buttonSecondaryLabel
        )
    }
}
