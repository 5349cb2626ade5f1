/*
 * Renders CodeSentContent in a ColumnScope for a fixed CodeSent state with an empty code, with all
 * five lambda arguments left empty.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.resource.StringResource

val CodeSentPreview: @Composable ColumnScope.() -> Unit = {
    CodeSentContent(
        EmailVerificationCodeScreenState.CodeSent(
            "",
            false,
            false,
            StringResource.forString("(00:25)"),
            null,
        ),
        {},
        {},
        {},
        {},
        {}
    )
}
