/*
 * Handles the skip reason screen. Choosing a reason records a Skipped result through applyResult
 * for the screen's context, and every reason except other moves on at once, while other keeps the
 * screen open for typed text. Moving on depends on the context: an individual exercise goes to the
 * next exercise's instructions, while a bulk skip or the last exercise goes to
 * askForEndTimeIfNeededOrFinish. Each method reads and replaces the top entry of uiState.stack and
 * does nothing if that entry is not a skip reason screen.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason

/**
 * Skip Reason Navigation
 */
interface ExerciseSkipReasonController : ExerciseController,
    ExerciseSkipReasonScreenStateFactory,
    ExerciseInstructionsScreenStateFactory {

    /**
     * From Exercise Skip Reason Screen:
     *  - advance to next exercise or ask for the end time if needed, otherwise finish
     */
    fun advanceFromSkipReason() {
        uiState.run {
            // Returns early unless the top entry is a skip reason screen. Its context picks the
            // route below.
            val currentScreenState =
                stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stack[it] }
                    ?.contentState as? ExerciseSkipReasonScreenState
                ?: return
            when (val context = currentScreenState.context) {
                is ExerciseScreenContext.Individual -> {
                    val nextExerciseIndex = context.exerciseIndex + 1
                    // With three exercises, skipping index 1 pushes instructions for index 2.
                    // Skipping index 2 gives 3, which is not below 3, so the flow ends.
                    if (nextExerciseIndex < exercises.size) {
                        push(
                            navigationItem(
                                createExerciseInstructionsScreenState(
                                    this@ExerciseSkipReasonController,
                                    nextExerciseIndex
                                )
                            )
                        )
                    }
                    else {
                        askForEndTimeIfNeededOrFinish()
                    }
                }

                is ExerciseScreenContext.Bulk -> {
                    askForEndTimeIfNeededOrFinish()
                }
            }
        }
    }

    fun setOtherSkipReason(otherReason: String) {
        uiState.run {
            val currentScreenState =
                stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stack[it] }
                    ?.contentState as? ExerciseSkipReasonScreenState
                ?: return
            // A blank entry is recorded as a null otherReason, while the screen below keeps the
            // raw text so the field shows what was typed. This method never advances.
            applyResult(
                context = currentScreenState.context,
                result = ExerciseDataState.Result.Skipped(
                    reason = ExerciseSkipReason.other,
                    otherReason = otherReason
                        .takeIf(String::isNotBlank)
                )
            )
            stack.lastIndex
                .takeIf { it >= 0 }
                ?.let { idx ->
                    val item = stack[idx]
                    val current = item.contentState as? ExerciseSkipReasonScreenState
                        ?: return
                    val updated = current.copy(otherReason = otherReason)
                    stack[idx] = item.copy(contentState = updated)
                    onTopContentStateChange(updated)
                }
        }
    }

    fun setSkipReason(index: Int) {
        uiState.run {
            val currentScreenState =
                stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stack[it] }
                    ?.contentState as? ExerciseSkipReasonScreenState
                ?: return
            // The index follows the enum's declaration order from values(). An index outside that
            // range throws.
            val exerciseSkipReason = ExerciseSkipReason.values()[index]
            applyResult(
                context = currentScreenState.context,
                result = ExerciseDataState.Result.Skipped(
                    reason = exerciseSkipReason,
                    otherReason = null
                )
            )
            // Choosing other resets the screen's text to empty and stays on the screen for
            // setOtherSkipReason. Any other reason advances, and advanceFromSkipReason reads the
            // top entry again.
            when (exerciseSkipReason) {
                ExerciseSkipReason.other ->
                    stack.lastIndex
                        .takeIf { it >= 0 }
                        ?.let { idx ->
                            val item = stack[idx]
                            val current = item.contentState as? ExerciseSkipReasonScreenState
                                ?: return
                            val updated = current.copy(otherReason = "")
                            stack[idx] = item.copy(contentState = updated)
                            onTopContentStateChange(updated)
                        }

                else -> advanceFromSkipReason()
            }
        }
    }
}
