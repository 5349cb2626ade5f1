/*
 * Shows the Meter composable in an Android Studio preview with fixed sample state, so its layout
 * can be checked without running the app.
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
private fun MeterPreview1() {
    // This sample pairs percentFilled 10 with goalCountFor3Weeks 10, and both averages set to 1;
    // the PatternTheme surface colour fills the preview behind the meter.
    Meter(
        data =
            HomeScreenWidgetState.Meter(
                percentFilled = 10,
                avgForWeek = 1,
                avgForFirst3Weeks = 1,
                goalCountFor3Weeks = 10,
            ),
        modifier = Modifier.background(PatternTheme.colors.surface).fillMaxSize(),
    )
}
