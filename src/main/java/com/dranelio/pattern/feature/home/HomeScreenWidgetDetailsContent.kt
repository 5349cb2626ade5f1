/*
 * Renders the widget details with a fixed sample state and no pet, passing on its own
 * AnimatedVisibilityScope so that HomeScreenWidgetDetails can animate within the caller's
 * AnimatedVisibility.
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
internal fun AnimatedVisibilityScope.HomeScreenWidgetDetailsContent() {
    val state = HomeScreenWidgetState.Details(
        StringResource.forString("Title"),
        HomeScreenWidgetState.Meter(1, 1, 1, 3, null),
        StringResource.forString("Message")
    )
    // Remembering the no-op handler keeps the same instance across recompositions.
    val onEvent: () -> Unit = remember { {} }
    // The first argument is the pet, and passing null here is the only difference from the pet
    // variant.
    HomeScreenWidgetDetails(
        null,
        state,
        onEvent,
        this,
        Modifier
            .background(PatternTheme.colors.surface)
            .fillMaxSize()
    )
}
