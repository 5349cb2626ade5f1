package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.ConfigState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.DetailsState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.State
import com.dranelio.pattern.compose.dialog.BaseDialog
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.compose.theme.PatternTheme
import health.pattern.mobile.core.resource.StringResource

/**
 * Holds no state of its own; it shows while the caller keeps it in composition.
 */
@Composable
internal fun DiscontinuationConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Dismissing the dialog from outside its buttons calls the same onDismiss as Cancel, so the
    // caller gets one callback for every way of backing out.
    BaseDialog(onDismiss = onDismiss) {
        Text(
            text = stringResource(R.string.discontinue_feeding_confirm_title),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
        // onConfirm is reached only through this button. Nothing here hides the dialog afterwards,
        // so the caller must drop it from composition once confirmed.
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirm,
            colors = destructiveButtonColors(),
        ) {
            Text(stringResource(R.string.discontinue_action))
        }
        // This gap separates the two stacked full-width buttons, unlike the larger gap above that
        // separates the strip from the title.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onDismiss,
        ) {
            Text(text = stringResource(R.string.global_cancel))
        }
    }
}

// Builds a fixed sample screen state.
private fun sampleState(editing: Boolean, typeSelectedIndex: Int, canSave: Boolean, canDiscontinue: Boolean) = State(
    configState = ConfigState(
        startDate = "01/01/2022",
        settings = listOf(StringResource.forString("Individual"), StringResource.forString("Continuous")),
        settingsSelectedIndex = typeSelectedIndex,
        isReadOnly = editing,
    ),
    detailsState = DetailsState(
        amountValue = "",
        displayValueHint = false,
        displayUnits = listOf("20", "30"),
        displayUnitIndex = 0,
        displayUnitsEnabled = false,
        quantity = "50",
        notes = "Some notes",
        isReadOnly = editing,
    ),
    times = listOf(StringResource.forString("8:00 AM"), StringResource.forString("3:00 PM")),
    null,
    isReadOnly = editing,
    canSave = canSave,
    canDiscontinue = canDiscontinue,
    null,
)
