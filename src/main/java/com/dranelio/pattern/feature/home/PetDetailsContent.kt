/*
 * Builds fixed pet and details states and renders them through HomeScreenWidgetDetails, filling
 * the available space on the theme's surface color. It must run inside an AnimatedVisibilityScope,
 * which is handed on as the scope for the details composable.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dranelio.pattern.compose.theme.PatternTheme

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource

// Sample pet widget details shown inside an animated visibility scope.
private object PetDetailsContent {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        val state = HomeScreenWidgetState.Pet(
            StringResource.forString("Pet"),
            HomeScreenWidgetState.Pet.PetType.Turtle,
            HomeScreenWidgetState.Pet.Animation.Happy
        )

        // Meter is given the positional values 1, 1, 1, 3 and null, and their meaning is set by
        // HomeScreenWidgetState.Meter.
        val details = HomeScreenWidgetState.Details(
            StringResource.forString("Title"),
            HomeScreenWidgetState.Meter(1, 1, 1, 3, null),
            StringResource.forString("Message")
        )

        // The empty lambda fills the callback parameter with a no-op, and this passes the
        // receiving AnimatedVisibilityScope along.
        HomeScreenWidgetDetails(
            state,
            details,
            {},
            this,
            Modifier
                .background(PatternTheme.colors.surface)
                .fillMaxSize()
        )
    }
}
