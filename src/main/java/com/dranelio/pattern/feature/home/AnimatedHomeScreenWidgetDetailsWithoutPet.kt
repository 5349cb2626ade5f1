/*
 * Wraps HomeScreenWidgetDetailsContent in an always-visible AnimatedVisibility; that content
 * passes null for the pet, so this renders the same output as AnimatedHomeScreenWidgetDetails.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private val widgetDetailsWithoutPetContent: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    HomeScreenWidgetDetailsContent()
}

@Composable
internal fun AnimatedHomeScreenWidgetDetailsWithoutPet() {
    AnimatedVisibility(
        visible = true,
        content = widgetDetailsWithoutPetContent
    )
}
