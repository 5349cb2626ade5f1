/*
 * Renders LoadingContent inside a column with a fixed literal message instead of a string
 * resource.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import health.pattern.mobile.core.resource.StringResource

internal object LoadingContentPreview {
    @Composable
    operator fun ColumnScope.invoke() {
        LoadingContent(
            loadingTextResource = StringResource.forString("Loading message"),
        )
    }
}
