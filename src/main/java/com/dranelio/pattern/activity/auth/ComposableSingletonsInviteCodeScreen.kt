/*
 * Keeps two button labels read from string resources, and one render of InviteCodeScreen. The
 * labels take a RowScope receiver, the shape of a Material button's content slot.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import health.pattern.mobile.core.authentication.screen.InviteCodeScreenState

internal object ComposableSingletonsInviteCodeScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.continue_text))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.got_logged_out))
    }

    /**
     * The state is an empty code, a null, false and true. Its empty callbacks mean typing,
     * submitting and the logged-out action do nothing, so the screen keeps this state.
     */
    internal val lambda_3: @Composable () -> Unit = {
        InviteCodeScreen(
            state = InviteCodeScreenState(
                "",
                null,
                false,
                true,
            ),
            onInviteCodeChange = {},
            onSubmit = {},
            onLoggedOutClick = {},
        )
    }
}
