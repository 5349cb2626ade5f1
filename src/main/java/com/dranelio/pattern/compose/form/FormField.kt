/*
 * Lays out a form input as a top-start column: an optional uppercase label, then caller content,
 * then an optional error message in errorStyle. The column is placed inside ScrollsWhenFocused.
 */
package com.dranelio.pattern.compose.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.ScrollsWhenFocused

@Composable
public fun FormField(
    modifier: Modifier = Modifier,
    label: String? = null,
    error: String? = null,
    errorStyle: TextStyle = PatternTheme.typography.error,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier goes to ScrollsWhenFocused, and the column uses the modifier passed
    // back to the lambda.
    ScrollsWhenFocused(modifier = modifier) { innerModifier ->
        Column(
            modifier = innerModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null, empty or whitespace-only labels are skipped, and the smart cast lets uppercase
            // run on a non-null String.
            if (!label.isNullOrBlank()) {
                Text(
                    text = label.uppercase(),
                    style = PatternTheme.typography.formFieldLabel
                )
            }
            // This spacer is drawn even without a label, so content always sits one gap below the
            // top.
            Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
            content()
            // The error and its spacer appear together, so a blank error leaves no gap under the
            // content.
            if (!error.isNullOrBlank()) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
                Text(text = error, style = errorStyle)
            }
        }
    }
}
