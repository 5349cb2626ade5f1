/*
 * Renders HomeScreenContent in its error state with a fixed placeholder message, zero content
 * padding and the theme's surface color behind it.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.compose.theme.PatternTheme

import health.pattern.mobile.core.feature.home.ui.HomeScreenContentState
import health.pattern.mobile.core.resource.StringResource

internal val HomeScreenContentErrorLambda = @Composable {
    // With no size modifier the Box takes the size of HomeScreenContent, so the surface background
    // covers only that area.
    Box(
        modifier = Modifier
            .background(PatternTheme.colors.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        // Every callback is a no-op, so nothing leaves the error state.
        HomeScreenContent(
            state = HomeScreenContentState.Error(
                message = StringResource.forString("Error message"),
            ),
            contentPadding = PaddingValues(0.dp),
            onHeaderCollapsedChange = { },
            onIsAtTopChange = { },
            onItemAppear = { },
            onItemDisappear = { },
            onAction = { },
            onSectionClick = { },
        )
    }
}
