/*
 * Suspends while the bottom sheet opens, so it must run inside a coroutine, as GetStartedAction
 * does.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@ExperimentalMaterialApi
internal suspend fun ShowModalBottomSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.show()
}
