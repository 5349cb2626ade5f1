/*
 * Lays out the inactive-user screen as a scrollable, themed column: the group logo, an explanatory
 * message and a full-width log-out button. The screen holds no state; the logo path and the click
 * action come from the caller, so the activity decides what logging out does. The JvmName
 * annotation sets the class that holds this file's top-level functions to InactiveUserActivityKt,
 * and Java callers must use that name.
 */
@file:JvmName("InactiveUserActivityKt")

package com.dranelio.pattern.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.GroupLogo
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Stateless, so it can be driven from an activity or from a preview with fixed values.
 */
@Composable
fun InactiveUserScreen(
    logoPath: String?,
    onLogOutClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo is centred on its own, while the rest of the column keeps its start alignment.
        GroupLogo(
            logoPath = logoPath,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
        // The text fills the width so that centring applies across the whole row rather than
        // within the text's own width.
        Text(
            text = stringResource(R.string.inactive_user_info),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )
        Spacer(Modifier.weight(1f))
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            onClick = onLogOutClick
        ) {
            Text(stringResource(R.string.log_out))
        }
    }
}

/**
 * The preview passes a null logo and a no-op click, so it needs no session or logout controller.
 */
@Preview
@Composable
private fun InactiveUserScreenPreview() {
    PatternTheme {
        InactiveUserScreen(
            logoPath = null,
            onLogOutClick = {}
        )
    }
}
