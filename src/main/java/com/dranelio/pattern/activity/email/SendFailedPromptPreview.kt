/*
 * Renders PromptForSendingContent with the state's dialog set to SendFailed, and both callbacks as
 * empty lambdas that do nothing.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState

internal object SendFailedPromptPreview {
    @Composable
    operator fun ColumnScope.invoke() {
        PromptForSendingContent(
            sending = EmailVerificationCodeScreenState.PromptForSending(
                dialog = EmailVerificationCodeScreenState.PromptForSending.Dialog.SendFailed,
            ),
            onSendCodeClick = {},
            onDialogDismissRequest = {},
        )
    }
}
