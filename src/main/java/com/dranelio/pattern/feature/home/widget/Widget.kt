/*
 * Chooses which composable draws a home screen widget from the state's type, passing the same
 * modifier to the pet, meter or logo view and the logo path to the logo.
 */
package com.dranelio.pattern.feature.home.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dranelio.pattern.activity.onboarding.GroupLogo

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState

@Composable
internal fun Widget(state: HomeScreenWidgetState, modifier: Modifier = Modifier) {
    when (state) {
        is HomeScreenWidgetState.Pet -> Pet(state, modifier)
        is HomeScreenWidgetState.Meter -> Meter(state, modifier)
        is HomeScreenWidgetState.Logo -> GroupLogo(state.logoPath, modifier = modifier)
    }
}
