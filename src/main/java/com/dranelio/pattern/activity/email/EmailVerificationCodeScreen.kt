/*
 * Draws the email verification code flow as Compose content inside a caller's Column, with one
 * block for each kind of EmailVerificationCodeScreenState. The composables keep no state of their
 * own. Every value shown comes from the state object, and every user action leaves through a
 * callback, so the caller owns the moves between prompting, sending, code entry, verifying and
 * already-verified. The send and verify error dialogs appear when the state's dialog field is set,
 * and they go away only when the caller clears that field. Private previews wrap each block in a
 * themed, scrollable, padded Column.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Picks the content for the current state kind. The ColumnScope receiver is needed because the
 * blocks below use weight and align. onSendCodeClick serves both the first send and the resend
 * button. Each error dialog has its own dismiss callback, so the caller knows which dialog field
 * to clear.
 */
@Composable
fun ColumnScope.EmailVerificationCodeScreen(
    state: EmailVerificationCodeScreenState,
    onSendCodeClick: () -> Unit,
    onNextFromAlreadyVerifiedClick: () -> Unit,
    onCodeChange: (String) -> Unit,
    onSubmitCodeClick: () -> Unit,
    onLaterClick: () -> Unit,
    onSendErrorDialogDismissRequest: () -> Unit,
    onVerifyErrorDialogDismissRequest: () -> Unit
) {
    when (state) {
        is EmailVerificationCodeScreenState.PromptForSending -> {
            PromptForSendingContent(
                sending = state,
                onSendCodeClick = onSendCodeClick,
                onDialogDismissRequest = onSendErrorDialogDismissRequest
            )
        }

        is EmailVerificationCodeScreenState.Sending -> {
            // Sending and Verifying share the loading block and differ only in the message. No
            // buttons or fields are drawn here, so no action callback can fire while a request is
            // in flight.
            LoadingContent(StringResource.forId(R.string.email_verification_sending_progress))
        }

        is EmailVerificationCodeScreenState.CodeSent -> {
            CodeSentContent(
                sent = state,
                onCodeChange = onCodeChange,
                onSubmitClick = onSubmitCodeClick,
                onResendClick = onSendCodeClick,
                onLaterClick = onLaterClick,
                onDialogDismissRequest = onVerifyErrorDialogDismissRequest
            )
        }

        is EmailVerificationCodeScreenState.Verifying -> {
            LoadingContent(StringResource.forId(R.string.email_verification_verifying_progress))
        }

        is EmailVerificationCodeScreenState.AlreadyVerified -> {
            AlreadyVerifiedContent(
                onNextClick = onNextFromAlreadyVerifiedClick
            )
        }
    }
}

/**
 * The two weight(1f) spacers split the leftover height equally above and below the spinner and
 * text. This centres the pair vertically in the caller's Column.
 */
@Composable
internal fun ColumnScope.LoadingContent(
    loadingTextResource: StringResource
) {
    Spacer(Modifier.weight(1f))
    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
    Text(
        text = loadingTextResource.resolve(),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisMedium,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.weight(1f))
}

/**
 * Lays out a prompt at the top and a single send button at the bottom. The button invokes
 * onSendCodeClick directly, so the caller decides what state follows.
 */
@Composable
internal fun ColumnScope.PromptForSendingContent(
    sending: EmailVerificationCodeScreenState.PromptForSending,
    onSendCodeClick: () -> Unit,
    onDialogDismissRequest: () -> Unit
) {
    Text(
        text = stringResource(R.string.email_verification_send_code_prompt),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth()
    )
    // This weighted spacer takes all the spare height, which pushes the button to the bottom of
    // the column.
    Spacer(Modifier.weight(1f))
    Button(
        onClick = onSendCodeClick,
        modifier = Modifier.fillMaxWidth()
            .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
    ) {
        Text(text = stringResource(R.string.email_verification_send_verification_code_button))
    }
    // The dialog is drawn on top of the prompt rather than replacing it. It stays until the caller
    // sets dialog back to null after onDialogDismissRequest.
    when (sending.dialog) {
        EmailVerificationCodeScreenState.PromptForSending.Dialog.SendFailed -> {
            MessageDialog(
                message = stringResource(R.string.email_verification_sending_error),
                onDismissRequest = onDialogDismissRequest
            )
        }

        null -> { /* No dialog */ }
    }
}

/**
 * Uses the same layout as the send prompt, with text on top and one button at the bottom, but it
 * has no dialog case.
 */
@Composable
internal fun ColumnScope.AlreadyVerifiedContent(
    onNextClick: () -> Unit
) {
    Text(
        text = stringResource(R.string.email_verification_already_verified_prompt),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.weight(1f))
    Button(
        onClick = onNextClick,
        modifier = Modifier.fillMaxWidth()
            .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
    ) {
        Text(text = stringResource(R.string.email_verification_next_button))
    }
}

/**
 * Lays out the code entry form, the submit button, resend controls with their interval text, and a
 * do-it-later link. Which buttons are active depends only on submitEnabled and resendEnabled in
 * the state.
 */
@Composable
internal fun ColumnScope.CodeSentContent(
    sent: EmailVerificationCodeScreenState.CodeSent,
    onCodeChange: (String) -> Unit,
    onSubmitClick: () -> Unit,
    onResendClick: () -> Unit,
    onLaterClick: () -> Unit,
    onDialogDismissRequest: () -> Unit
) {
    // This block reuses the send prompt text from the PromptForSending block.
    Text(
        text = stringResource(R.string.email_verification_send_code_prompt),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
    Text(
        text = stringResource(R.string.email_verification_code_sent),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
    // The text field is controlled. It shows sent.code, so a typed character appears only after
    // the caller passes it through onCodeChange into a new CodeSent state with the updated code.
    FormField(
        content = {
            OutlinedTextField(
                value = sent.code,
                onValueChange = onCodeChange,
                textStyle = PatternTheme.typography.body1,
                placeholder = {
                    Text(text = stringResource(R.string.email_verification_code_placeholder))
                },
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Send
                ),
                keyboardActions = KeyboardActions(
                    onAny = {
                        if (sent.submitEnabled) {
                            // onAny reacts to any IME action, not just Send. The submitEnabled
                            // check mirrors the Submit button's enabled flag, so the keyboard
                            // cannot submit while the button is disabled.
                            onSubmitClick()
                        }
                    }
                ),
                maxLines = 1,
                modifier = Modifier.fillMaxWidth()
            )
        }
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
    Text(
        text = stringResource(R.string.email_verification_code_expiration),
        style = PatternTheme.typography.body2,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.weight(1f))
    // This is the same onSubmitClick used by the keyboard action, so both submit paths lead the
    // caller to the same verify step.
    Button(
        onClick = onSubmitClick,
        enabled = sent.submitEnabled,
        modifier = Modifier.fillMaxWidth()
            .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
    ) {
        Text(
            text = stringResource(R.string.email_verification_submit_button)
        )
    }
    Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
    // Resend calls the screen's onSendCodeClick and is blocked while resendEnabled is false.
    OutlinedButton(
        onClick = onResendClick,
        enabled = sent.resendEnabled,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(text = stringResource(R.string.email_verification_resend_code_button))
    }
    Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
    // The interval text is a StringResource supplied by the caller, so its content and refresh
    // rate are entirely up to whoever builds the state. The previews pass a countdown-style string
    // while resend is disabled and an empty one once it is enabled.
    Text(
        text = sent.resendInterval.resolve(),
        style = PatternTheme.typography.body2,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
    TextButton(
        onClick = onLaterClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(text = stringResource(R.string.email_verification_do_it_later_button))
    }
    // Same pattern as the send prompt: the verify error dialog overlays the form and is cleared
    // only through onDialogDismissRequest.
    when (sent.dialog) {
        EmailVerificationCodeScreenState.CodeSent.Dialog.VerifyFailed -> {
            MessageDialog(
                message = stringResource(R.string.email_verification_verifying_error),
                onDismissRequest = onDialogDismissRequest
            )
        }

        null -> { /* No dialog */ }
    }
}

/**
 * Each preview feeds a fixed state and no-op callbacks, so the pictures show layout only and no
 * interaction.
 */
@Preview
@Composable
private fun LoadingContentPreview() {
    PreviewContainer {
        LoadingContent(
            loadingTextResource = StringResource.forId(R.string.email_verification_sending_progress)
        )
    }
}

@Preview
@Composable
private fun PromptForSendingContentPreview() {
    PreviewContainer {
        // With dialog = null, only the prompt and send button are drawn.
        PromptForSendingContent(
            sending = EmailVerificationCodeScreenState.PromptForSending(dialog = null),
            onSendCodeClick = {},
            onDialogDismissRequest = {}
        )
    }
}

@Preview
@Composable
private fun PromptForSendingContentWithErrorPreview() {
    PreviewContainer {
        // Setting SendFailed adds the error dialog over the normal prompt layout.
        PromptForSendingContent(
            sending = EmailVerificationCodeScreenState.PromptForSending(
                dialog = EmailVerificationCodeScreenState.PromptForSending.Dialog.SendFailed
            ),
            onSendCodeClick = {},
            onDialogDismissRequest = {}
        )
    }
}

@Preview
@Composable
private fun AlreadyVerifiedContentPreview() {
    PreviewContainer {
        AlreadyVerifiedContent(
            onNextClick = {}
        )
    }
}

/**
 * Shows the state just after a send: empty code, submit and resend both disabled, and the interval
 * text visible below the resend button.
 */
@Preview
@Composable
private fun CodeSentContentPreview() {
    PreviewContainer {
        CodeSentContent(
            sent = EmailVerificationCodeScreenState.CodeSent(
                code = "",
                submitEnabled = false,
                resendEnabled = false,
                resendInterval = StringResource.forString("(00:25)"),
                dialog = null
            ),
            onCodeChange = {},
            onSubmitClick = {},
            onResendClick = {},
            onLaterClick = {},
            onDialogDismissRequest = {}
        )
    }
}

/**
 * Shows a filled-in code with both buttons enabled and an empty interval string, as when the
 * resend wait has run out.
 */
@Preview
@Composable
private fun CodeSentContentWithEnteredCodePreview() {
    PreviewContainer {
        CodeSentContent(
            sent = EmailVerificationCodeScreenState.CodeSent(
                code = "1234567890",
                submitEnabled = true,
                resendEnabled = true,
                resendInterval = StringResource.forString(""),
                dialog = null
            ),
            onCodeChange = {},
            onSubmitClick = {},
            onResendClick = {},
            onLaterClick = {},
            onDialogDismissRequest = {}
        )
    }
}

/**
 * Same as the entered-code preview, plus the VerifyFailed dialog over the form.
 */
@Preview
@Composable
private fun CodeSentContentWithErrorPreview() {
    PreviewContainer {
        CodeSentContent(
            sent = EmailVerificationCodeScreenState.CodeSent(
                code = "1234567890",
                submitEnabled = true,
                resendEnabled = true,
                resendInterval = StringResource.forString(""),
                dialog = EmailVerificationCodeScreenState.CodeSent.Dialog.VerifyFailed
            ),
            onCodeChange = {},
            onSubmitClick = {},
            onResendClick = {},
            onLaterClick = {},
            onDialogDismissRequest = {}
        )
    }
}

/**
 * Supplies the ColumnScope receiver that the real screen gets from its caller. The PatternTheme
 * wrapper is required because every block reads colours, typography and spacing from it.
 */
@Composable
private fun PreviewContainer(
    content: @Composable ColumnScope.() -> Unit
) {
    PatternTheme {
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(PatternTheme.colors.surface)
                .padding(PatternTheme.metrics.margin.root),
            content = content
        )
    }
}
