/*
 * Shows a centered confirmation prompt inside BaseDialog with an optional title, a message, then a
 * filled confirm button stacked above an outlined cancel button. Button labels default to the
 * app's localized ok and cancel strings.
 */
package com.dranelio.pattern.compose.dialog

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
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun ConfirmationDialog(
    title: String? = null,
    message: String,
    confirmButtonTitle: String = stringResource(id = R.string.ok),
    cancelButtonTitle: String = stringResource(id = R.string.cancel),
    onConfirmRequest: () -> Unit,
    onCancelRequest: () -> Unit
) {
    // Cancel is also passed as the dismiss handler, so dismissing the dialog and pressing cancel
    // reach the caller through the same callback.
    BaseDialog(
        onDismissRequest = onCancelRequest
    ) {
        // With a null title, both the title and its following spacer are skipped, so the message
        // sits at the top with no gap above it.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h6
            )
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )
        // The top button-strip spacing separates the text from the buttons, while the spacer
        // between the two buttons uses the strip's vertical spacing.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirmRequest
        ) {
            Text(text = confirmButtonTitle)
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onCancelRequest
        ) {
            Text(text = cancelButtonTitle)
        }
    }
}
