/*
 * Previews Meter with every field of its state set to zero.
 */
package com.dranelio.pattern.feature.home.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.compose.theme.PatternTheme

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState

@Preview
@Composable
private fun MeterPreview3() {
    // All four values are 0, including goalCountFor3Weeks, so this preview shows how Meter draws
    // when there is no progress and no goal; the modifier matches the other previews so they can
    // be compared side by side.
    Meter(
        data =
            HomeScreenWidgetState.Meter(
                percentFilled = 0,
                avgForWeek = 0,
                avgForFirst3Weeks = 0,
                goalCountFor3Weeks = 0,
            ),
        modifier = Modifier.background(PatternTheme.colors.surface).fillMaxSize(),
    )
}
