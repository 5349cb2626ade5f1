/*
 * Validates and records the end time the user picks on the end-time screen. setEndTime stores the
 * value in dataState and rewrites the top stack item's ExerciseEndTimeScreenState with the new
 * text and no error. advanceFromEndTime then checks that stored value and either writes an error
 * into the same top state or calls finish. Neither method changes the screen unless the top of the
 * stack holds an ExerciseEndTimeScreenState.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseEndTimeScreenState
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.truncatedToMinutes

import org.threeten.bp.LocalDateTime

interface ExerciseEndTimeController : ExerciseController {
    fun advanceFromEndTime() {
        val startTime = dataState.startTime
        val endTime = dataState.endTime

        // The future check runs first, so an end time that is both in the future and before the
        // start shows only the future error.
        if (endTime != null && endTime > Now.asLocalDateTime()) {
            val index = uiState.stack.lastIndex

            if (index >= 0) {
                val item = uiState.stack[index]
                val contentState = item.contentState

                if (contentState is ExerciseEndTimeScreenState) {
                    val newContentState = contentState.copy(endTimeError = strings.endTime.endTimeInFuture)

                    // The stack item is replaced with a copy rather than edited, and
                    // onTopContentStateChange is then told about the new top state.
                    uiState.stack[index] = item.copy(contentState = newContentState)
                    uiState.onTopContentStateChange(newContentState)
                }
            }
        } else if (startTime != null && endTime != null && endTime < startTime) {
            val index = uiState.stack.lastIndex

            if (index >= 0) {
                val item = uiState.stack[index]
                val contentState = item.contentState

                if (contentState is ExerciseEndTimeScreenState) {
                    val newContentState = contentState.copy(endTimeError = strings.endTime.endTimeBeforeStartTime)

                    uiState.stack[index] = item.copy(contentState = newContentState)
                    uiState.onTopContentStateChange(newContentState)
                }
            }
        } else {
            // finish is nullable, so when it is unset a valid end time leaves the screen
            // unchanged.
            finish?.invoke()
        }
    }

    fun setEndTime(endTime: LocalDateTime) {
        // The stored value is truncated to minutes, so advanceFromEndTime compares the same minute
        // the screen displays.
        val normalizedEndTime = endTime.truncatedToMinutes()

        dataState.endTime = normalizedEndTime

        val index = uiState.stack.lastIndex

        if (index >= 0) {
            val item = uiState.stack[index]
            val contentState = item.contentState

            // The copy arguments are positional: formatted text, raw value, then the error slot.
            if (contentState is ExerciseEndTimeScreenState) {
                // A newly picked time clears any previous validation message.
                val newContentState =
                    contentState.copy(
                        formatters.date.dateAndTime.format(normalizedEndTime),
                        normalizedEndTime,
                        null
                    )

                uiState.stack[index] = item.copy(contentState = newContentState)
                uiState.onTopContentStateChange(newContentState)
            }
        }
    }
}
