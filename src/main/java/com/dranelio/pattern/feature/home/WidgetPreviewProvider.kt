/*
 * Supplies three home-screen widget states for Compose previews: a pet, a meter and a logo. Each
 * value becomes its own rendering of any preview that takes a HomeScreenWidgetState parameter.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource

/**
 * The list is built eagerly once per provider instance, and asSequence only wraps it, so every
 * pass over values yields the same three states in the same order.
 */
internal class WidgetPreviewProvider : PreviewParameterProvider<HomeScreenWidgetState> {
    /**
     * The meter shows one completed and two upcoming tasks. The logo has no path.
     */
    override val values: Sequence<HomeScreenWidgetState> = listOf(
        HomeScreenWidgetState.Pet(
            name = StringResource.forString("Pet"),
            pet = HomeScreenWidgetState.Pet.PetType.Turtle,
            animation = HomeScreenWidgetState.Pet.Animation.Happy,
        ),
        HomeScreenWidgetState.Meter(
            completed = 1,
            warning = 0,
            failed = 0,
            upcoming = 2,
            logoPath = null,
        ),
        HomeScreenWidgetState.Logo(logoPath = null),
    ).asSequence()
}
