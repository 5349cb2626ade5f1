package com.dranelio.pattern.activity.onboarding

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * requiresConfirmation is read from the state captured at construction, not later updates.
 */
@ExperimentalMaterialApi
internal class GetStartedAction(
    private val state: CommitmentScreenState,
    private val scope: CoroutineScope,
    private val onGetStartedClick: () -> Unit,
    private val modalBottomSheetState: ModalBottomSheetState
) : () -> Unit {

    override fun invoke() {
        // Plans with actionable activities need a signature first, so the signing sheet is shown instead.
        if (state.requiresConfirmation) {
            // Launched in the given scope because showing the sheet suspends.
            scope.launch { ShowModalBottomSheet(modalBottomSheetState) }
        } else {
            onGetStartedClick()
        }
    }
}
