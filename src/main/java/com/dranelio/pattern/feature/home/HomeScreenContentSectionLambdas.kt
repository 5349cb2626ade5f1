/*
 * Builds a fixed home section holding three notice items and renders it through
 * HomeScreenContentSection at full width on the theme's surface background, for use as preview
 * content.
 */
package com.dranelio.pattern.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.feature.home.ui.HomeSectionViewModel
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

internal val sectionPreviewContent: @Composable () -> Unit = @Composable {
    val section = HomeSectionViewModel(
        "section1",
        StringResource.forString("Section 1"),
        List(3) {
            // List(3) passes the index 0 to 2, so the item ids are notice0, notice1 and notice2,
            // and each item uses the primary color and an empty text.
            HomeItemViewModel.Notice(
                "notice$it",
                ColorResource.forId(R.color.primary),
                null,
                null,
                StringResource.forString(""),
                null
            )
        },
        false
    )
    // Remembering the no-op callback passes the same lambda instance on each recomposition.
    val onEvent: () -> Unit = remember { {} }
    HomeScreenContentSection(
        section,
        onEvent,
        Modifier
            .fillMaxWidth()
            .background(PatternTheme.colors.surface)
    )
}
