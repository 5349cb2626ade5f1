/*
 * Renders AlreadyVerifiedContent in a ColumnScope with a do-nothing lambda argument.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

val AlreadyVerifiedContentPreview: @Composable ColumnScope.() -> Unit = {
    AlreadyVerifiedContent({})
}
