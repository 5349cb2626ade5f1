/*
 * Renders a scrollable confirmation page for a sleep entry: a decorative image, a title, an
 * explanatory line and the duration held in the state, followed by a recalculate button and a save
 * button. The screen keeps no state of its own. It draws whatever SleepConfirmationScreenState it
 * receives and passes each button press and each dialog dismissal to the caller's lambdas. The
 * error dialog appears and disappears only when the caller supplies a new state with
 * showValidationDialog changed. Two previews render the same screen with the dialog off and on.
 */
package com.dranelio.pattern.activity.sleep

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource

@Composable
fun SleepConfirmationScreen(
    state: SleepConfirmationScreenState,
    onRecalculateClick: () -> Unit,
    onSaveClick: () -> Unit,
    onHideDialog: () -> Unit,
) {
    // Background comes after verticalScroll so the surface colour covers the scrolled content.
    // Padding comes after background, so the coloured area also includes the root margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With contentDescription set to null, accessibility services treat the image as
        // decorative and skip it.
        Image(
            painter = painterResource(id = R.drawable.tracker_sleep),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        Text(
            text = stringResource(id = R.string.sleep_confirmation_title),
            style = PatternTheme.typography.h5,
            color = PatternTheme.colors.onSurfaceEmphasisHigh
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
        Text(
            text = stringResource(id = R.string.sleep_confirmation_detail),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // The duration text comes from resolving the state's StringResource, so the caller can
        // supply either a resource-backed string or a literal one, as both previews do with "6.0".
        Text(
            text = state.duration.resolve(),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.onSurfaceEmphasisHigh
        )
        Spacer(modifier = Modifier.weight(1f))
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            onClick = { onRecalculateClick() }
        ) {
            Text(stringResource(id = R.string.sleep_recalculate))
        }
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical),
            onClick = { onSaveClick() }
        ) {
            Text(stringResource(id = R.string.sleep_save))
        }
    }
    // The dialog is emitted outside the Column, so it overlays the page instead of taking a slot
    // in the scrolling layout. Dismissing it only calls onHideDialog, so it closes only once the
    // caller passes state with showValidationDialog set to false.
    if (state.showValidationDialog) {
        MessageDialog(
            message = stringResource(id = R.string.sleep_future_error),
            onDismissRequest = onHideDialog,
        )
    }
}

/**
 * Preview with the dialog hidden, using a literal duration string so no string resource is needed
 * for the value.
 */
@Preview
@Composable
fun SleepConfirmationScreenPreview() {
    PatternTheme {
        SleepConfirmationScreen(
            state = SleepConfirmationScreenState(
                duration = StringResource.forString("6.0"),
                showValidationDialog = false,
            ),
            onRecalculateClick = {},
            onSaveClick = {},
            onHideDialog = {},
        )
    }
}

/**
 * Same page with showValidationDialog true, to check the error dialog drawn over the content.
 */
@Preview
@Composable
fun SleepConfirmationScreenWithDialogPreview() {
    PatternTheme {
        SleepConfirmationScreen(
            state = SleepConfirmationScreenState(
                duration = StringResource.forString("6.0"),
                showValidationDialog = true,
            ),
            onRecalculateClick = {},
            onSaveClick = {},
            onHideDialog = {},
        )
    }
}
