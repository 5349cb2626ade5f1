/*
 * Waits one second, then clears the error message in the given state by copying it with
 * errorMessage set to null.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun feedingEditScreenContentPreview12Effect(
    state: MutableState<FeedingEditViewModel.State>
) {
    delay(1000)
    state.value = state.value.copy(
        errorMessage = null
    )
}
