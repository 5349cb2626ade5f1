/*
 * Shows the email verification confirmation message with a Done button pinned below it. The screen
 * keeps no state. It places its children straight into the caller's Column and passes the tap on
 * to onDoneClick.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun ColumnScope.EmailVerificationConfirmationScreen(onDoneClick: () -> Unit) {
    Text(
        text = stringResource(R.string.email_verification_confirmation),
        modifier = Modifier.fillMaxWidth(),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh
    )

    // Takes all the height left in the caller's Column, which pushes the button to the bottom.
    // This works only because the function extends ColumnScope. It also needs the caller's Column
    // to have a bounded height, as the preview gives it through fillMaxSize.
    Spacer(modifier = Modifier.weight(1f))

    Button(
        modifier = Modifier.fillMaxWidth().padding(top = PatternTheme.metrics.spacing.buttonStripTop),
        onClick = onDoneClick
    ) {
        Text(text = stringResource(id = R.string.done))
    }
}

@Preview
@Composable
private fun EmailVerificationConfirmationScreenPreview() {
    PatternTheme {
        Column(
            modifier = Modifier.fillMaxSize().padding(PatternTheme.metrics.margin.root)
        ) {
            EmailVerificationConfirmationScreen {}
        }
    }
}
