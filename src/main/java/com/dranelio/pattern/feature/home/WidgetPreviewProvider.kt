package com.dranelio.pattern.feature.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.resource.StringResource

/**
 * Supplies one preview per widget kind, in the order Pet, Meter, Logo.
 */
private class WidgetPreviewProvider : PreviewParameterProvider<HomeScreenWidgetState> {
    /**
     * The meter starts with its current and previous values both at the minimum of the 1..3 range.
     * Its size and the logo size are left null.
     */
    override val values: Sequence<HomeScreenWidgetState> = listOf(
        HomeScreenWidgetState.Pet(
            name = StringResource.forString("Pet"),
            type = HomeScreenWidgetState.Pet.Pet.Turtle,
            animation = HomeScreenWidgetState.Pet.Animation.Happy,
        ),
        HomeScreenWidgetState.Meter(
            currentValue = 1,
            previousValue = 1,
            minValue = 1,
            maxValue = 3,
            size = null,
        ),
        HomeScreenWidgetState.Logo(size = null),
    ).asSequence()
}
