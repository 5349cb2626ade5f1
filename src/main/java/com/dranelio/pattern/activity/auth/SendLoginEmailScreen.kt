/*
 * Renders an email sign-in screen from a SendLoginEmailScreenState. The screen draws a shared
 * header with a logo and a back button, then one of four content blocks chosen by state.mode, then
 * a send button. The caller owns the state: the screen only reads it and reports edits, sends and
 * back presses through onEmailChange, onSend and onBackClick. In email entry, onSend can fire from
 * both the button and the keyboard's Send key. The previews build one state for each mode.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.GroupLogo
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState.Mode.EmailEntry
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState.Mode.EmailSent
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState.Mode.LoggedOut
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState.Mode.Sending
import health.pattern.mobile.core.resource.StringResource

@Composable
fun SendLoginEmailScreen(
    state: SendLoginEmailScreenState,
    onEmailChange: (String) -> Unit,
    onSend: () -> Unit,
    onBackClick: () -> Unit,
) {
    // background is applied before padding, so the surface colour also fills the root margin.
    // verticalScroll lets the content grow taller than the screen without being clipped.
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The logo is centred by the Box, and the back button is pinned to TopStart over it. This
        // way the logo stays centred whatever the button's width.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            GroupLogo(null)
            IconButton(onClick = onBackClick, modifier = Modifier.align(Alignment.TopStart)) {
                Icon(painter = painterResource(id = R.drawable.ic_arrow_back_black), contentDescription = null, modifier = Modifier, tint = PatternTheme.colors.onSurface)
            }
        }

        PatternTheme.VerticalSpacer { it.completelyDistinctContent }

        // Only the EmailEntry branch receives the callbacks; the other three modes are
        // display-only. SendingModeContent and LoggedOutModeContent are ColumnScope extensions, so
        // they can only be called from inside this Column.
        when (state.mode) {
            EmailEntry -> EmailEntryModeContent(state, onEmailChange, onSend)
            Sending -> SendingModeContent()
            EmailSent -> EmailSentModeContent(state)
            LoggedOut -> LoggedOutModeContent(state)
        }

        // The weighted spacer takes the leftover height between the mode content and the button,
        // pushing the button toward the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // While the mode is Sending no button is drawn, so the screen offers no way to call onSend
        // in that mode. The progress indicator is shown on its own.
        if (state.mode != Sending) {
            Button(
                onClick = onSend,
                modifier = Modifier.fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
            ) {
                // The label comes from the state instead of a fixed resource, so the caller can
                // change its wording per mode.
                Text(text = state.sendButtonTitle.resolve())
            }
        }
    }
}


/**
 * Shows a prompt and a single email field. state.error drives both the FormField message and the
 * field's isError outline, so the two appear and clear together.
 */
@Composable
private fun EmailEntryModeContent(
    state: SendLoginEmailScreenState,
    onEmailChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    Text(
        text = stringResource(R.string.enter_mail_msg),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    PatternTheme.VerticalSpacer { it.distinctContent }

    FormField(
        label = stringResource(R.string.email_address),
        error = state.error?.resolve(),
    ) {
        // The field is controlled: it shows state.email and reports each edit through
        // onEmailChange. The text only changes on screen once the caller feeds the new value back
        // in through the state.
        OutlinedTextField(
            value = state.email,
            onValueChange = onEmailChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = PatternTheme.typography.body1,
            isError = state.error != null,
            keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Email, imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions {
                // The single-lambda KeyboardActions constructor runs for any IME action. With
                // imeAction set to Send, pressing the keyboard's Send key triggers the same onSend
                // as the button.
                onSend()
            },
            maxLines = 1
        )
    }

}

/**
 * The ColumnScope receiver is what makes align(CenterHorizontally) available for the spinner.
 */
@Composable
private fun ColumnScope.SendingModeContent() {
    PatternTheme.VerticalSpacer { it.completelyDistinctContent }

    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
}

/**
 * Confirms the send and echoes state.email back, so the user can see which address the link went
 * to.
 */
@Composable
private fun EmailSentModeContent(state: SendLoginEmailScreenState) {
    // Main Message
    Text(
        text = stringResource(R.string.email_sent),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.titleOnSurface,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.h5
    )

    PatternTheme.VerticalSpacer { it.distinctContent }

    Text(
        text = stringResource(R.string.email_sent_to),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    PatternTheme.VerticalSpacer { it.relatedContent }

    Text(
        text = state.email,
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisMedium,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    PatternTheme.VerticalSpacer { it.distinctContent }

    Text(
        text = stringResource(R.string.magic_link_open_instructions),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    state.linkExpiration?.let {
        // Inside this spacer lambda, it is the spacer's own parameter and shadows the outer it.
        // The outer it (the non-null linkExpiration) is only used in the Text below.
        PatternTheme.VerticalSpacer { it.relatedContent }

        // The expiration line appears only when linkExpiration is non-null. Its resolved text
        // fills the format argument of link_expire_format; in the EmailSent preview that argument
        // is "some time".
        Text(
            text = stringResource(R.string.link_expire_format, it.resolve()),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )
    }
}

/**
 * Uses the ColumnScope receiver to centre the image. The text blocks centre themselves with
 * fillMaxWidth and TextAlign.Center.
 */
@Composable
private fun ColumnScope.LoggedOutModeContent(state: SendLoginEmailScreenState) {
    Text(
        text = stringResource(R.string.logged_out_info),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    PatternTheme.VerticalSpacer { it.distinctContent }

    Image(
        painter = painterResource(R.drawable.virgil_happy1),
        contentDescription = null,
        modifier = Modifier.align(Alignment.CenterHorizontally))

    PatternTheme.VerticalSpacer { it.distinctContent }

    Text(
        text = stringResource(R.string.logged_out_detail),
        modifier = Modifier.fillMaxWidth(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body1
    )

    state.error?.let {
        // As in the expiration block, it here is the spacer lambda's parameter, while the Text
        // below uses the outer it, the non-null error.
        PatternTheme.VerticalSpacer { it.distinctContent }

        // Of the non-entry modes, only LoggedOut shows state.error. It is drawn in the theme's
        // error colour and style.
        Text(
            text = it.resolve(),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.error,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.error
        )
    }
}

/**
 * The error is set here so the preview shows the field's error outline and message together.
 */
@Preview("EmailEntryModePreview", showBackground = true)
@Composable
private fun SendLoginEmailScreenEmailEntryModePreview() {
    PatternTheme {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                mode = EmailEntry,
                email = "user@mail.example",
                sendButtonTitle = StringResource.forId(R.string.send),
                error = StringResource.forString("some problem"),
                linkExpiration = null,
            ),
            onEmailChange = {},
            onSend = {},
            onBackClick = {})
    }
}

/**
 * In this preview the error is null, so the optional error text after the logged-out detail is not
 * drawn.
 */
@Preview("LoggedOutModePreview", showBackground = true)
@Composable
private fun SendLoginEmailScreenLoggedOutModePreview() {
    PatternTheme {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                mode = LoggedOut,
                email = "user@mail.example",
                error = null,
                linkExpiration = null,
                sendButtonTitle = StringResource.forId(R.string.send),
            ),
            onEmailChange = {},
            onSend = {},
            onBackClick = {})
    }
}

/**
 * In this preview the button is hidden and only the spinner appears below the header.
 */
@Preview("SendingModePreview", showBackground = true)
@Composable
private fun SendLoginEmailScreenSendingModePreview() {
    PatternTheme {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                mode = Sending,
                email = "user@mail.example",
                error = null,
                linkExpiration = null,
                sendButtonTitle = StringResource.forId(R.string.send),
            ),
            onEmailChange = {},
            onSend = {},
            onBackClick = {})
    }
}

/**
 * linkExpiration is non-null here, so the preview includes the optional expiration line.
 */
@Preview("EmailSentModePreview", showBackground = true)
@Composable
private fun SendLoginEmailScreenEmailSentModePreview() {
    PatternTheme {
        SendLoginEmailScreen(
            state = SendLoginEmailScreenState(
                mode = EmailSent,
                email = "user@mail.example",
                error = null,
                linkExpiration = StringResource.forString("some time"),
                sendButtonTitle = StringResource.forId(R.string.send),
            ),
            onEmailChange = {},
            onSend = {},
            onBackClick = {})
    }
}
