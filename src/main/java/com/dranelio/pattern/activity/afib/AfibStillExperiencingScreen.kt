/*
 * Draws a screen asking whether the user is still experiencing the condition, with an image, a
 * title and two full-width answer buttons. The composable keeps no state of its own. Each button
 * passes its tap straight to a callback the caller supplies, so the caller decides what happens
 * next. A preview shows the screen inside the theme with empty callbacks.
 */
package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun AfibStillExperiencingScreen(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit
) {
    // Scrolling comes before background and padding, so the whole padded content scrolls on the
    // surface color.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(R.drawable.tracker_afib),
            contentDescription = null,
            modifier = Modifier.size(120.dp)
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
            stringResource(R.string.afib_still_experiencing),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.titleOnSurface
        )

        Spacer(modifier = Modifier.weight(1f, true))

        // The first button takes its top spacing from buttonStripTop, which separates it from the
        // content above.
        Button(
            onClick = onYesClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) { Text(text = stringResource(id = R.string.yes)) }

        // This button uses buttonStrip.vertical, which spaces it from the button above.
        Button(
            onClick = onNoClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical)
        ) { Text(text = stringResource(id = R.string.afib_still_experiencing_no)) }
    }
}

@Preview
@Composable
private fun AfibStillExperiencingScreenPreview() {
    // The screen reads colors, metrics and typography from PatternTheme, so the preview must wrap
    // it in that theme.
    PatternTheme {
        AfibStillExperiencingScreen(onYesClick = { }, onNoClick = { })
    }
}
