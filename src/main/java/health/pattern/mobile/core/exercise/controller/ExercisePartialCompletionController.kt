/*
 * Drives the screen where the user marks which exercise types were done. Toggling an index flips
 * that type in the shared dataState.completedExerciseTypes set and mirrors the selection onto the
 * top stack entry. Advancing passes the chosen types to startBulkCompletion, but only when the top
 * of uiState.stack holds an ExercisePartialCompletionScreenState.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExercisePartialCompletionScreenState

/**
 * Partial Completion Navigation
 * Allows the user to select which exercise types were actually completed
 * before starting completion for only those.
 */
interface ExercisePartialCompletionController : ExerciseController {

    /**
     * From Partial Completion Screen:
     *  - advance to setting completed exercises only
     */
    fun advanceFromPartialCompletion() {
        uiState.run {
            val currentScreenState =
                stack.lastIndex
                    .takeIf { it >= 0 }
                    ?.let { stack[it] }
                    ?.contentState as? ExercisePartialCompletionScreenState
                ?: return
            // Filtering exerciseTypes, rather than taking the set directly, keeps the controller's
            // type order instead of the order of selection.
            val types = exerciseTypes
                .filter { dataState.completedExerciseTypes.contains(it) }
            startBulkCompletion(types)
        }
    }

    fun toggleExerciseTypeSelection(index: Int) {
        val types = exerciseTypes.toList()
        // An index outside exerciseTypes throws. The set is changed before the screen check below,
        // so it changes even when another screen is on top.
        types[index].also {
            with(dataState.completedExerciseTypes) {
                if (contains(it)) {
                    remove(it)
                }
                else {
                    add(it)
                }
            }
        }
        // Indices are rebuilt from the whole set rather than just flipped: with types [A, B, C],
        // set {B} and index 0, the set becomes {A, B} and the indices {0, 1}.
        val completedExerciseTypeIndices = types.withIndex()
            .filter { dataState.completedExerciseTypes.contains(it.value) }
            .map { it.index }
            .toSet()

        with(uiState) {
            stack.lastIndex
                .takeIf { it >= 0 }
                ?.let { idx ->
                    val item = stack[idx]
                    val current = item.contentState as? ExercisePartialCompletionScreenState
                        ?: return
                    val updated = current.copy(
                        selectedExerciseTypeIndices = completedExerciseTypeIndices
                    )
                    stack[idx] = item.copy(contentState = updated)
                    onTopContentStateChange(updated)
                }
        }
    }
}
