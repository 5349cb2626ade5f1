/*
 * Handles the two summary-screen buttons and changes to the start time. Both buttons act only when
 * the summary state is on top of the navigation stack and the start time is not in the future.
 * With exercises present, the primary button opens the instructions for the first exercise and the
 * secondary button opens bulk completion. Without exercises, they end the task as completed or
 * refused and hand off to askForEndTimeIfNeededOrFinish. setStartTime writes dataState.startTime,
 * which isStartTimeValid later reads.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseBulkCompletionScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.truncatedToMinutes
import org.threeten.bp.LocalDateTime

interface ExerciseSummaryController : ExerciseController, ExerciseInstructionsScreenStateFactory {

    fun advanceFromSummaryPrimaryAction() {
        uiState.apply {
            // An empty stack or another screen on top makes this a no-op.
            val summary = stack.lastOrNull()?.contentState as? ExerciseSummaryScreenState ?: return

            val startTimeIsValid = isStartTimeValid()
            // On a future start time the user stays on the summary screen, where isStartTimeValid
            // has just set the error.
            if (!startTimeIsValid) return

            if (summary.exerciseNames.isNotEmpty()) {
                // Index 0 starts the walk-through at the first exercise in the list.
                push(navigationItem(createExerciseInstructionsScreenState(this@ExerciseSummaryController, 0)))
            } else {
                dataState.finalTaskStatus = TaskStatus.completed
                // The task ends with no per-exercise results, since there were no exercises.
                dataState.results.clear()

                askForEndTimeIfNeededOrFinish()
            }
        }
    }

    fun advanceFromSummarySecondaryAction() {
        uiState.apply {
            val summary = stack.lastOrNull()?.contentState as? ExerciseSummaryScreenState ?: return

            val startTimeIsValid = isStartTimeValid()
            if (!startTimeIsValid) return

            if (summary.exerciseNames.isNotEmpty()) {
                push(navigationItem(ExerciseBulkCompletionScreenState))
            } else {
                dataState.finalTaskStatus = TaskStatus.refused
                dataState.results.clear()

                askForEndTimeIfNeededOrFinish()
            }
        }
    }

    // Shows a warning on the summary screen when the start time lies in the future.
    private fun isStartTimeValid(): Boolean {
        // A null start time makes let yield null, and null == true is false, so no time counts as
        // valid. The check is strict, so a time equal to now passes.
        if (dataState.startTime?.let { it > Now.asLocalDateTime() } == true) {
            uiState.apply {
                modifyTopContentState<ExerciseSummaryScreenState> {
                    copy(startTimeError = strings.summary.startTimeInFuture)
                }
            }
            return false
        }

        return true
    }

    fun setStartTime(startTime: LocalDateTime) {
        // The time is truncated once, before storing, so dataState and the screen state hold the
        // same minute-precision value.
        val time = startTime.truncatedToMinutes()
        dataState.startTime = time
        uiState.apply {
            modifyTopContentState<ExerciseSummaryScreenState> {
                // Clearing startTimeError removes any warning that isStartTimeValid set for an
                // earlier time.
                copy(
                    startTime = formatters.date.dateAndTime.format(time),
                    startTimeValue = time,
                    startTimeError = null,
                )
            }
        }
    }
}
