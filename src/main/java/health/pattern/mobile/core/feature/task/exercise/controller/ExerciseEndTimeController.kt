/*
 * Validates and records the end time of an exercise session, keeping the end-time screen on top of
 * the stack in step with the shared dataState. setEndTime stores the truncated value and clears
 * any shown error. advanceFromEndTime then either writes an error onto that screen or invokes
 * finish. Both methods edit the stack only when its last item holds an ExerciseEndTimeScreenState;
 * the copied item replaces that entry and is also sent to onTopContentStateChange.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseEndTimeScreenState
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.truncatedToMinutes
import org.threeten.bp.LocalDateTime

internal interface ExerciseEndTimeController : ExerciseController {
    fun advanceFromEndTime() {
        val startTime = dataState.startTime
        val endTime = dataState.endTime
        // The checks run in order, so an end time that is both in the future and before the start
        // reports only the future error. A null endTime skips both checks and finishes.
        when {
            endTime != null && endTime > Now.asLocalDateTime() -> {
                uiState.stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stackIndex ->
                        val navigationItem = uiState.stack[stackIndex]
                        // If the top item is some other screen, nothing is updated, but the branch
                        // still returns without finishing.
                        val contentState: ExerciseEndTimeScreenState = navigationItem.contentState as? ExerciseEndTimeScreenState
                            ?: return@let
                        contentState
                            .copy(error = Strings.Task.Exercise.EndTime.Error.inFuture)
                            .let { newContentState ->
                                uiState.stack[stackIndex] = navigationItem.copy(contentState = newContentState)
                                uiState.onTopContentStateChange.invoke(newContentState)
                            }
                    }

                return
            }
            // This check needs both times, so with no recorded start time any end time that is not
            // in the future is accepted.
            startTime != null && endTime != null && endTime < startTime -> {
                uiState.stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stackIndex ->
                        val navigationItem = uiState.stack[stackIndex]
                        val contentState: ExerciseEndTimeScreenState = navigationItem.contentState as? ExerciseEndTimeScreenState
                            ?: return@let
                        contentState
                            .copy(error = Strings.Task.Exercise.EndTime.Error.beforeStartTime)
                            .let { newContentState ->
                                uiState.stack[stackIndex] = navigationItem.copy(contentState = newContentState)
                                uiState.onTopContentStateChange.invoke(newContentState)
                            }
                    }

                return
            }
            else -> {
                finish?.invoke()
            }
        }
    }

    fun setEndTime(endTime: LocalDateTime) {
        // The same truncated value goes into dataState, the formatted text and the screen's
        // endTime, so all three match. Setting error to null removes an earlier error.
        val truncatedEndTime = endTime.truncatedToMinutes()
        dataState.endTime = truncatedEndTime

        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { stackIndex ->
                val navigationItem = uiState.stack[stackIndex]
                val contentState: ExerciseEndTimeScreenState = navigationItem.contentState as? ExerciseEndTimeScreenState
                    ?: return@let
                contentState
                    .copy(
                        dateAndTimeText = formatters.date.dateAndTime.format(truncatedEndTime),
                        endTime = truncatedEndTime,
                        error = null,
                    )
                    .let { newContentState ->
                        uiState.stack[stackIndex] = navigationItem.copy(contentState = newContentState)
                        uiState.onTopContentStateChange.invoke(newContentState)
                    }
            }
    }
}
