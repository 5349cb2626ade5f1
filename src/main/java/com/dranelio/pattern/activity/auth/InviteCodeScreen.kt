/*
 * Renders the invite-code step of sign-in purely from an InviteCodeScreenState and reports user
 * actions through callbacks. While the state says a check is running, only a progress spinner is
 * shown under the logo and the info text. Otherwise it shows the code field, a submit button and a
 * logged-out action. The caller owns all state and must pass back a new state after each callback
 * for the screen to change.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.GroupLogo
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.authentication.screen.InviteCodeScreenState
import androidx.compose.ui.res.stringResource

/**
 * The text field is controlled by state.inviteCode, so typed text only appears once the caller
 * handles onInviteCodeChange and recomposes with the updated code.
 */
@Composable
fun InviteCodeScreen(
    state: InviteCodeScreenState,
    onInviteCodeChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onLoggedOutClick: () -> Unit,
) {
    // Vertical scrolling keeps the lower controls reachable when the available height is smaller
    // than the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root)
    ) {
        GroupLogo(null, Modifier.align(Alignment.CenterHorizontally))

        PatternTheme.VerticalSpacer { it.completelyDistinctContent }

        Text(
            text = stringResource(R.string.pattern_access_info),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1,
        )

        PatternTheme.VerticalSpacer { it.completelyDistinctContent }

        // While checking, the field and both buttons are not composed at all, so no edits or
        // repeat submissions can reach the callbacks until checking turns false.
        if (state.checking) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            // This spacer mirrors the one in the other branch, so both branches share the same
            // structure below the text.
            Spacer(Modifier.weight(1f))
        } else {
            // A single state.error drives both the message FormField shows and the field's isError
            // flag, so the two always agree.
            FormField(
                label = stringResource(R.string.invite_code),
                error = state.error?.resolve(),
            ) {
                // onAny sends every keyboard action, including Send, to onSubmit without checking
                // submitEnabled. remember keyed on onSubmit keeps the same lambda until onSubmit
                // changes.
                OutlinedTextField(
                    value = state.inviteCode,
                    onValueChange = onInviteCodeChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = PatternTheme.typography.body1,
                    isError = state.error != null,
                    maxLines = 1,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Send,
                    ),
                    keyboardActions = KeyboardActions(
                        onAny = remember<KeyboardActionScope.() -> Unit>(onSubmit) {
                            { onSubmit() }
                        }
                    ),
                )
            }

            Spacer(Modifier.weight(1f))

            // The button is clickable only while state.submitEnabled is true.
            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = PatternTheme.metrics.spacing.buttonStripTop,
                    ),
                enabled = state.submitEnabled,
            ) {
                Text(stringResource(R.string.button_next))
            }

            PatternTheme.VerticalSpacer { it.buttonStrip }

            // This is the only route off this screen, through onLoggedOutClick, and it stays
            // available whenever the form is shown.
            TextButton(
                onClick = onLoggedOutClick,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.logged_out_error_action_button_label),
                )
            }
        }
    }
}

/**
 * The preview uses a filled code with no error and checking false, so it shows the form branch
 * with submit enabled. Its no-op callbacks mean typing in the preview does not change the field.
 */
@Preview(showBackground = true)
@Composable
private fun InviteCodeScreenPreview() {
    PatternTheme {
        InviteCodeScreen(
            state = InviteCodeScreenState(
                inviteCode = "dash-1234",
                error = null,
                checking = false,
                submitEnabled = true,
            ),
            onInviteCodeChange = {},
            onSubmit = {},
            onLoggedOutClick = {},
        )
    }
}
