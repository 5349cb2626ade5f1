/*
 * Drives the exercise summary screen's two buttons and its start-time edits, working on the
 * dataState and uiState navigation stack shared with the other exercise controllers. Each button
 * acts only while a summary screen is on top of the stack and the stored start time is not later
 * than now; otherwise the screen gets an error and stays. With listed exercises the buttons lead
 * into per-exercise instructions or bulk completion; with none they settle the whole task
 * directly.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseBulkCompletionScreenState
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.truncatedToMinutes
import org.threeten.bp.LocalDateTime

@Suppress("LongMethod")
internal interface ExerciseSummaryController :
    ExerciseController,
    ExerciseInstructionsScreenStateFactory {

    fun advanceFromSummaryPrimaryAction() {
        val activeContent = uiState.stack.lastOrNull()?.contentState as? ExerciseSummaryScreenState ?: return
        if (!isStartTimeValid()) return

        if (activeContent.exerciseNames.isNotEmpty()) {
            // Index 0 opens the instructions of the first listed exercise.
            uiState.push(navigationItem(createExerciseInstructionsScreenState(this, 0)))
        } else {
            // With no listed exercises the whole task is marked completed and any stored results
            // are dropped before the end-time step or finish.
            dataState.finalTaskStatus = TaskStatus.completed
            dataState.results.clear()
            askForEndTimeIfNeededOrFinish()
        }
    }

    fun advanceFromSummarySecondaryAction() {
        val activeContent = uiState.stack.lastOrNull()?.contentState as? ExerciseSummaryScreenState ?: return
        if (!isStartTimeValid()) return

        if (activeContent.exerciseNames.isNotEmpty()) {
            uiState.push(navigationItem(ExerciseBulkCompletionScreenState))
        } else {
            dataState.finalTaskStatus = TaskStatus.refused
            dataState.results.clear()
            askForEndTimeIfNeededOrFinish()
        }
    }

    fun setStartTime(startTime: LocalDateTime) {
        // Seconds and smaller are dropped, so 10:42:37 is stored and shown as 10:42:00.
        val roundedStartTime = startTime
            .truncatedToMinutes()
        dataState.startTime = roundedStartTime
        // The new start time stays stored even when no summary screen is on top; only the screen
        // update is skipped.
        val navItem = uiState.stack.lastOrNull() ?: return
        val updatedItem = navItem.contentState.let {
            if (it is ExerciseSummaryScreenState) {
                it.copy(
                    subtitle = formatters.date.dateAndTime.format(roundedStartTime),
                    time = roundedStartTime,
                    error = null
                )
            } else {
                return
            }
        }
        // Replaces the top stack entry and then notifies uiState, so the shown screen gets the new
        // subtitle and loses any earlier error.
        uiState.stack[uiState.stack.lastIndex] = navItem.copy(contentState = updatedItem)
        uiState.onTopContentStateChange(updatedItem)
    }

    // Flags a start time in the future as an error on the summary screen
    private fun isStartTimeValid(): Boolean {
        val truncatedStartTime = dataState.startTime
        val truncatedNow = Now.asLocalDateTime()

        // A null start time passes; since stored times are truncated to minutes, one in the
        // current minute is never later than now.
        if (truncatedStartTime != null && truncatedStartTime > truncatedNow) {
            val navItem = uiState.stack.lastOrNull() ?: return false
            val updatedItem = navItem.contentState.let {
                if (it is ExerciseSummaryScreenState) {
                    it.copy(error = Strings.Task.Exercise.Summary.Error.startTimeInFuture)
                } else {
                    // Still returns false when the summary screen is not on top, so the calling
                    // action stops.
                    return false
                }
            }
            uiState.stack[uiState.stack.lastIndex] = navItem.copy(contentState = updatedItem)
            uiState.onTopContentStateChange(updatedItem)
            return false
        }
        return true
    }
}
