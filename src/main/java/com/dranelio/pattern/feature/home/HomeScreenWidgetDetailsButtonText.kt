/*
 * Renders the shared OK button label as Text; the RowScope receiver means it can only be called
 * inside a Row's content lambda.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.Strings

@Composable
internal fun RowScope.HomeScreenWidgetDetailsButtonText() {
    Text(text = Strings.Common.Button.ok.resolve())
}
