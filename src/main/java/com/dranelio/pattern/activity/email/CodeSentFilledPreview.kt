/*
 * Renders CodeSentContent in a ColumnScope for one fixed CodeSent state, with all five lambda
 * arguments empty so no input triggers anything.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.resource.StringResource

val CodeSentFilledPreview: @Composable ColumnScope.() -> Unit = {
    CodeSentContent(
        EmailVerificationCodeScreenState.CodeSent(
            "123456",
            true,
            true,
            StringResource.forString(""),
            null,
        ),
        {},
        {},
        {},
        {},
        {}
    )
}
