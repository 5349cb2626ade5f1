/*
 * Renders the screen where a user names a virtual pet, driven entirely by a PetNameScreenState
 * plus three callbacks. PetNameScreen holds no state of its own: text edits and button taps leave
 * through the callbacks, and the caller must supply a new state for anything on screen to change.
 * Every text in the state is a StringResource, resolved at draw time whether it came from a
 * resource id or a runtime string. Two previews show the screen with resource-backed text and both
 * buttons, and with runtime text and only the confirm button.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

/**
 * Because the text field reads state.petName, typing only shows up once the caller stores the
 * value from onPetNameChange and recomposes with the updated state.
 */
@Composable
fun PetNameScreen(
    state: PetNameScreenState,
    onPetNameChange: (String) -> Unit,
    onConfirmClick: () -> Unit,
    onNewSelectionClick: () -> Unit
) {
    val scrollState = rememberScrollState()
    // The background and padding come after verticalScroll, so they apply to the scrolled content
    // and move with it rather than staying fixed to the viewport.
    val paddingModifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .background(PatternTheme.colors.surface)
        .padding(PatternTheme.metrics.margin.root)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = paddingModifier
    ) {
        // When title is null nothing is drawn here, but the spacer below is still added, so the
        // image keeps the same gap from the top.
        state.title?.let { titleText ->
            Text(
                text = titleText.resolve(),
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h4,
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // A null contentDescription marks the pet image as decorative, so accessibility services
        // skip it.
        Image(
            painter = painterResource(state.petImageResource),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
            text = state.quote.resolve(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // The error text is resolved only when petNameError is non-null, and the same null check
        // sets isError below, so the message and the field's error styling always appear together.
        FormField(
            label = stringResource(R.string.give_your_virtual_pet_a_name),
            error = state.petNameError?.resolve()
        ) {
            // singleLine keeps the name on one line instead of letting the field grow into
            // several.
            OutlinedTextField(
                value = state.petName,
                onValueChange = onPetNameChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = PatternTheme.typography.body1,
                isError = state.petNameError != null,
                singleLine = true
            )
        }

        // Pushes the buttons to the bottom of the screen
        Spacer(modifier = Modifier.weight(1.0f))

        Button(
            onClick = onConfirmClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            // Unlike the second button, this label comes from the state, so callers can supply
            // either a resource id or a runtime string.
            Text(text = state.confirmationActionTitle.resolve())
        }

        // The second button appears only when allowNewSelection is true. Its label always comes
        // from a fixed string resource.
        if (state.allowNewSelection) {
            OutlinedButton(
                onClick = onNewSelectionClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical)
            ) {
                Text(text = stringResource(R.string.select_new_virtual_pet))
            }
        }
    }
}

/**
 * Shows the generic case: a resource-backed title and button label, with the new-selection button
 * visible.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PetNameScreenGenericPreview() {
    PatternTheme {
        PetNameScreen(
            state = PetNameScreenState(
                title = StringResource.forId(R.string.name_your_new_virtual_pet_generic),
                quote = StringResource.forId(R.string.pet_name_screen_generic_quote),
                petName = "Nellie",
                petNameError = null,
                petImageResource = R.drawable.ic_add_pet_inquisitive_red,
                confirmationActionTitle = StringResource.forId(R.string.save_new_virtual_pet_generic),
                allowNewSelection = true,
            ),
            onPetNameChange = { },
            onConfirmClick = { },
            onNewSelectionClick = { },
        )
    }
}

/**
 * This preview covers the case where the title and button text are runtime strings and there is no
 * second button.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PetNameScreenSpecificPreview() {
    PatternTheme {
        PetNameScreen(
            state = PetNameScreenState(
                title = StringResource.forString("Try Your Hand at Baking Bread"),
                quote = StringResource.forId(R.string.pet_name_screen_specific_quote),
                petName = "Nellie",
                petNameError = null,
                petImageResource = R.drawable.ic_add_pet_take_two_blue,
                confirmationActionTitle = StringResource.forString("Save as Bread Boy"),
                allowNewSelection = false,
            ),
            onPetNameChange = { },
            onConfirmClick = { },
            onNewSelectionClick = { },
        )
    }
}
