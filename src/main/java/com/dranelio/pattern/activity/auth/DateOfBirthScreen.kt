/*
 * Renders the date-of-birth step of an authentication flow as a Compose screen driven by a
 * DateOfBirthScreenState and three callbacks. The top-level composable draws a header with a logo
 * and a back button, then picks one of three mode-specific bodies from state.mode, then a confirm
 * button at the bottom. Picker taps, confirmation and back presses are only passed on to the
 * caller, and the screen keeps no state of its own beyond its scroll position. To change the mode,
 * error or text, the caller must supply a new state object. Three previews render one state per
 * mode.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.GroupLogo
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Lays out the header, a mode-specific body and an optional confirm button in one scrolling
 * column, passing each user action to the matching callback.
 */
@Composable
fun DateOfBirthScreen(
    state: DateOfBirthScreenState,
    onDateOfBirthPickerClick: () -> Unit,
    onConfirm: () -> Unit,
    onBackClick: () -> Unit
) {
    // Padding is applied after the background, so the content is inset while the surface colour
    // still fills the whole screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root)
    ) {
        // The logo is centred, and the back button is aligned to top-start inside the same Box, so
        // both share the header row.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            GroupLogo(state.logoPath)

            IconButton(
                modifier = Modifier.align(Alignment.TopStart),
                onClick = onBackClick
            ) {
                // The string is the icon's content description, which accessibility services read
                // out.
                Icon(painterResource(R.drawable.ic_baseline_arrow_back_24), "Back Button")
            }
        }

        Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        // Each Mode value selects one body, and only the entry body receives the picker callback.
        when (state.mode) {
            DateOfBirthScreenState.Mode.DateOfBirthEntry -> DateOfBirthEntryModeContent(state, onDateOfBirthPickerClick)
            DateOfBirthScreenState.Mode.Checking -> CheckingModeContent()
            DateOfBirthScreenState.Mode.AccountLocked -> AccountLockedModeContent()
        }

        // The weighted spacer takes up leftover height, pushing the confirm button towards the
        // bottom when the content is shorter than the screen.
        Spacer(Modifier.weight(1f))

        // This button is the only route to onConfirm in this file, so while Checking the screen
        // cannot trigger a confirmation. In AccountLocked it still appears, with its label from
        // confirmTitle and its enabled state from confirmEnabled.
        if (state.mode != DateOfBirthScreenState.Mode.Checking) {
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
                enabled = state.confirmEnabled
            ) {
                Text(state.confirmTitle.resolve())
            }
        }
    }
}

/**
 * A non-null state.error drives both the FormField message and the picker's isError flag, so the
 * error text and the error styling appear or clear together.
 */
@Composable
private fun DateOfBirthEntryModeContent(
    state: DateOfBirthScreenState,
    onDateOfBirthPickerClick: () -> Unit
) {
    Text(
        text = state.inviteMessage.resolve(),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
    FormField(
        label = stringResource(R.string.date_of_birth_label),
        error = state.error?.resolve()
    ) {
        // The picker shows the already formatted dateOfBirthText rather than dateOfBirthValue, and
        // choosing a date is left to the caller through onDateOfBirthPickerClick.
        GenericPicker(state.dateOfBirthText.resolve(), onDateOfBirthPickerClick, Modifier.fillMaxWidth(), isError = state.error != null)
    }
}

/**
 * The ColumnScope receiver is needed for align(CenterHorizontally). Its spacer is added on top of
 * the one placed after the header, so the spinner sits lower than the other bodies' content.
 */
@Composable
private fun ColumnScope.CheckingModeContent() {
    Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
    CircularProgressIndicator(
        modifier = Modifier.align(Alignment.CenterHorizontally)
    )
}

/**
 * All three texts come from fixed string resources, so this body looks the same whatever the other
 * state fields hold.
 */
@Composable
private fun AccountLockedModeContent() {
    Text(
        text = stringResource(R.string.account_locked_error_title),
        style = PatternTheme.typography.h5,
        color = PatternTheme.colors.titleOnSurface,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
    Text(
        text = stringResource(R.string.account_locked_error_message),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
    Text(
        text = stringResource(R.string.account_locked_error_detail),
        style = PatternTheme.typography.body1,
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * Entry-mode preview with empty date text, a null value and no error; confirmEnabled is false, so
 * the button renders disabled.
 */
@Preview(
    name = "DateOfBirthScreen - DateOfBirthEntryMode",
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun DateOfBirthScreenEntryModePreview() {
    PatternTheme {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                confirmEnabled = false,
                logoPath = null,
                inviteMessage = StringResource.forString("Complete your account setup to get started."),
                dateOfBirthText = StringResource.forString(""),
                dateOfBirthValue = null,
                error = null,
                confirmTitle = StringResource.forString("Confirm"),
            ),
            onDateOfBirthPickerClick = {},
            onConfirm = {},
            onBackClick = {},
        )
    }
}

/**
 * Checking-mode preview, in which the confirm button is not drawn, so its empty confirmTitle never
 * appears.
 */
@Preview(
    name = "DateOfBirthScreen - Checking",
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun DateOfBirthScreenCheckingModePreview() {
    PatternTheme {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                mode = DateOfBirthScreenState.Mode.Checking,
                confirmEnabled = false,
                logoPath = null,
                inviteMessage = StringResource.forString(""),
                dateOfBirthText = StringResource.forString(""),
                dateOfBirthValue = null,
                error = null,
                confirmTitle = StringResource.forString(""),
            ),
            onDateOfBirthPickerClick = {},
            onConfirm = {},
            onBackClick = {},
        )
    }
}

/**
 * Locked-mode preview, which still shows a disabled "Confirm" button beneath the locked-account
 * texts.
 */
@Preview(
    name = "DateOfBirthScreen - AccountLocked",
    showBackground = true,
    backgroundColor = 0xFF000000
)
@Composable
private fun DateOfBirthScreenAccountLockedModePreview() {
    PatternTheme {
        DateOfBirthScreen(
            state = DateOfBirthScreenState(
                mode = DateOfBirthScreenState.Mode.AccountLocked,
                confirmEnabled = false,
                logoPath = null,
                inviteMessage = StringResource.forString(""),
                dateOfBirthText = StringResource.forString(""),
                dateOfBirthValue = null,
                error = null,
                confirmTitle = StringResource.forString("Confirm"),
            ),
            onDateOfBirthPickerClick = {},
            onConfirm = {},
            onBackClick = {},
        )
    }
}
