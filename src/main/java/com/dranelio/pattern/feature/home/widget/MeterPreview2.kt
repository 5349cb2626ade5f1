/*
 * Previews Meter with a small sample, so low values can be seen in the tooling.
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
private fun MeterPreview2() {
    // Here percentFilled is 1 against a goalCountFor3Weeks of 3, with both averages at 1, using
    // the same surface background and full-size modifier as the other previews.
    Meter(
        data =
            HomeScreenWidgetState.Meter(
                percentFilled = 1,
                avgForWeek = 1,
                avgForFirst3Weeks = 1,
                goalCountFor3Weeks = 3,
            ),
        modifier = Modifier.background(PatternTheme.colors.surface).fillMaxSize(),
    )
}
