/*
 * Renders the widget details with a turtle pet in its happy animation and a very long message,
 * filling the screen on the theme's surface color, which gives a layout that has both a pet and
 * overflowing text.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource

@Composable
internal fun AnimatedVisibilityScope.HomeScreenWidgetDetailsPetContent() {
    val pet: HomeScreenWidgetState = HomeScreenWidgetState.Pet(
        StringResource.forString("Pet"),
        HomeScreenWidgetState.Pet.PetType.Turtle,
        HomeScreenWidgetState.Pet.Animation.Happy
    )
    val state = HomeScreenWidgetState.Details(
        StringResource.forString("Title"),
        HomeScreenWidgetState.Meter(1, 1, 1, 3, null),
        StringResource.forString("Message" + " and more message".repeat(100))
    )
    // Remembering the no-op handler keeps the same instance across recompositions.
    val onEvent: () -> Unit = remember { {} }
    HomeScreenWidgetDetails(
        pet,
        state,
        onEvent,
        this,
        Modifier
            .background(PatternTheme.colors.surface)
            .fillMaxSize()
    )
}
