/*
 * Renders CodeSentContent in a ColumnScope for a fixed CodeSent state carrying the VerifyFailed
 * dialog, with all five lambda arguments empty.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.resource.StringResource

val CodeSentVerifyFailedPreview: @Composable ColumnScope.() -> Unit = {
    CodeSentContent(
        EmailVerificationCodeScreenState.CodeSent(
            "123456",
            true,
            true,
            StringResource.forString(""),
            EmailVerificationCodeScreenState.CodeSent.Dialog.VerifyFailed,
        ),
        {},
        {},
        {},
        {},
        {}
    )
}
