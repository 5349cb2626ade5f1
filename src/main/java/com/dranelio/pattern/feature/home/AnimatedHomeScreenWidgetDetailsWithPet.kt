/*
 * Wraps the pet variant of the widget details in an always-visible AnimatedVisibility, which
 * supplies the AnimatedVisibilityScope receiver that HomeScreenWidgetDetailsPetContent requires.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private val widgetDetailsWithPetContent: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    HomeScreenWidgetDetailsPetContent()
}

@Composable
internal fun AnimatedHomeScreenWidgetDetailsWithPet() {
    AnimatedVisibility(
        visible = true,
        content = widgetDetailsWithPetContent
    )
}
