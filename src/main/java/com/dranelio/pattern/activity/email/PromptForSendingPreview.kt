/*
 * Renders PromptForSendingContent in the prompt-for-sending state, with both callbacks as empty
 * lambdas so clicks and dismissals do nothing.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState

internal object PromptForSendingPreview {
    @Composable
    operator fun ColumnScope.invoke() {
        PromptForSendingContent(
            sending = EmailVerificationCodeScreenState.PromptForSending(
                dialog = null,
            ),
            onSendCodeClick = {},
            onDialogDismissRequest = {},
        )
    }
}
