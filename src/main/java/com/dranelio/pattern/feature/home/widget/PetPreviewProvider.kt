/*
 * Supplies every pet type paired with every animation as preview parameters, so a preview renders
 * once per combination.
 */
package com.dranelio.pattern.feature.home.widget

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState

internal class PetPreviewProvider : PreviewParameterProvider<Pair<HomeScreenWidgetState.Pet.PetType, HomeScreenWidgetState.Pet.Animation>> {
    /**
     * Pet types form the outer loop and animations the inner one.
     */
    override val values = HomeScreenWidgetState.Pet.PetType.entries.flatMap { pet ->
        HomeScreenWidgetState.Pet.Animation.entries.map { pet to it }
    }.asSequence()
}
