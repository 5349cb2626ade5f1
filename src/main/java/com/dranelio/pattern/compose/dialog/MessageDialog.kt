package com.dranelio.pattern.compose.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Composable that displays an informational message to the user.
 *
 * @param title Optional title text.
 * @param message Displayed message.
 * @param confirmButtonTitle Text to display in the button. Defaults to the `ok` string resource.
 * @param onDismissRequest Called when the user wants to dismiss the dialog, usually due to clicking
 * outside it or if they activate the ok button.
 */
@Composable
fun MessageDialog(
    title: String? = null,
    message: String,
    confirmButtonTitle: String = stringResource(R.string.ok),
    onDismissRequest: () -> Unit
) {
    BaseDialog(onDismissRequest = onDismissRequest) {
        // With a null title, both the title and its spacer are skipped, so the message sits at the
        // top of the dialog.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h6
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )
        // This gap always separates the message from the button, whether or not there is a title.
        Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
        // The only button reports through onDismissRequest, the same callback as any other
        // dismissal, so callers cannot tell a confirm from a dismiss.
        Button(
            onClick = onDismissRequest,
            modifier = Modifier.fillMaxWidth()
        ) { Text(confirmButtonTitle) }
    }
}
