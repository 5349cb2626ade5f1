package com.dranelio.pattern.compose.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.dranelio.pattern.compose.theme.PatternTheme

/**
 * Composable that shows progress. Note this dialog is not cancellable and will not be dismissed on
 * back-press or clicking outside. To dismiss, the calling UI must remove it from composition.
 */
@Composable
fun ProgressDialog(message: String, onDismissRequest: () -> Unit) {
    // Turning off back-press and outside-click dismissal means neither gesture asks to close the
    // dialog, so it stays until the caller drops it from composition.
    BaseDialog(onDismissRequest = onDismissRequest, properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a progress value this indicator spins indefinitely, since no completion
            // fraction is known.
            CircularProgressIndicator()
            Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            Text(
                message,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1
            )
        }
    }
}
