/*
 * Wraps the widget details content in an AnimatedVisibility that is always visible, so the content
 * gets the AnimatedVisibilityScope receiver it needs.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private val widgetDetailsContent: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    HomeScreenWidgetDetailsContent()
}

@Composable
internal fun AnimatedHomeScreenWidgetDetails() {
    AnimatedVisibility(
        visible = true,
        content = widgetDetailsContent
    )
}
