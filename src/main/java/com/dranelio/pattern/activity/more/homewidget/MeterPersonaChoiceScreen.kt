/*
 * Renders a stateless persona picker: a prompt, optional detail text, one radio row per persona
 * option with its name and quote, a confirm button and an optional new-selection button. All data
 * comes from a MeterPersonaChoiceScreenState, and every user action is reported through a callback
 * instead of changing state here, so the caller must copy the state and recompose for a selection
 * or dialog change to show. PersonaOptionRow draws each option, and the preview wires the
 * callbacks to a local state to show the intended round trip.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.model.group.GroupMemberSettings
import health.pattern.mobile.core.resource.StringResource

/**
 * The selection, confirm label and dialog visibility are all read from state, so the caller owns
 * the rules for confirming without a selection and for dismissing the dialog.
 */
@Composable
fun MeterPersonaChoiceScreen(
    state: MeterPersonaChoiceScreenState,
    onPersonaOptionClick: (MeterPersonaChoiceScreenState.PersonaOption) -> Unit,
    onConfirmClick: () -> Unit,
    onDismissSelectOptionDialog: () -> Unit,
    onNewSelectionClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root)
    ) {
        Text(
            text = state.prompt.resolve(),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh
        )
        // Held in a local so the null check applies to the same value that is later resolved; when
        // it is null, both the spacer and the detail text are skipped.
        val promptDetail = state.promptDetail
        if (promptDetail != null) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = promptDetail.resolve(),
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
            )
        }

        // Rows follow the enum's declaration order, and because this when is used as an expression
        // it must cover every constant, so adding a persona fails to compile until it gets a name
        // string and a quote field here.
        MeterPersonaChoiceScreenState.PersonaOption.values().forEach { persona ->
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            // The name comes from a fixed string resource, while the quote is taken from state and
            // only resolved at the call below.
            val (name, quote) = when (persona) {
                MeterPersonaChoiceScreenState.PersonaOption.Friendly -> stringResource(R.string.friendly) to state.friendlyQuote
                MeterPersonaChoiceScreenState.PersonaOption.Snarky -> stringResource(R.string.snarky) to state.snarkyQuote
                MeterPersonaChoiceScreenState.PersonaOption.Shy -> stringResource(R.string.shy) to state.shyQuote
                MeterPersonaChoiceScreenState.PersonaOption.Supportive -> stringResource(R.string.supportive) to state.supportiveQuote
            }
            // A null selectedPersona matches no option, so every radio button starts unchecked.
            val isSelected = state.selectedPersona == persona
            PersonaOptionRow(
                selected = isSelected,
                name = name,
                quote = quote.resolve(),
                onClick = { onPersonaOptionClick(persona) },
            )
        }
        Spacer(modifier = Modifier.weight(1f))

        // Confirm is always enabled; with no selection it still fires onConfirmClick, and the
        // caller is expected to set showSelectOptionDialog, as the preview does.
        Button(
            onClick = onConfirmClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            Text(text = state.confirmationActionTitle.resolve())
        }

        // The outlined button appears only when allowNewSelection is true; its icon has no content
        // description because the text label already names the action.
        if (state.allowNewSelection) {
            OutlinedButton(
                onClick = onNewSelectionClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical),
            ) {
                Icon(
                    Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier.padding(end = PatternTheme.metrics.spacing.closelyRelatedContent.horizontal)
                )
                Text(stringResource(R.string.new_selection).uppercase())
            }
        }
    }
    // The dialog sits outside the Column so it is not part of the scrolling content; it stays
    // shown until the caller clears showSelectOptionDialog in response to
    // onDismissSelectOptionDialog.
    if (state.showSelectOptionDialog) {
        MessageDialog(
            message = stringResource(id = R.string.select_option_error_msg),
            onDismissRequest = onDismissSelectOptionDialog
        )
    }
}

/**
 * Both the whole row and the radio button call the same onClick, so tapping the name, the quote or
 * the button selects the same option.
 */
@Composable
private fun PersonaOptionRow(
    selected: Boolean,
    name: String,
    quote: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
        // Weighting the text column takes the width left after the radio button and spacer, so
        // long quotes wrap inside the row instead of pushing past the screen edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                style = PatternTheme.typography.h7,
                color = PatternTheme.colors.titleOnSurface,
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
            Text(
                text = quote,
                style = PatternTheme.typography.body1,
                color = PatternTheme.colors.onSurfaceEmphasisHigh
            )
        }
    }
}

/**
 * Keeps the state in a remembered local and replaces it with copy on each callback; confirming
 * with a persona chosen does nothing here, and confirming with none opens the error dialog.
 */
@Preview
@Composable
private fun MeterPersonaChoiceScreenPreview() {
    var state by remember {
        mutableStateOf(
            MeterPersonaChoiceScreenState(
                prompt = StringResource.forId(R.string.messaging_selection_info),
                promptDetail = StringResource.forId(R.string.change_widget_later),
                friendlyQuote = GroupMemberSettings.Persona.av.getStatusMessageForSelection(true),
                snarkyQuote = GroupMemberSettings.Persona.sc.getStatusMessageForSelection(true),
                shyQuote = GroupMemberSettings.Persona.rs.getStatusMessageForSelection(true),
                supportiveQuote = GroupMemberSettings.Persona.rm.getStatusMessageForSelection(true),
                selectedPersona = null,
                confirmationActionTitle = StringResource.forId(R.string.next),
                showSelectOptionDialog = false,
                allowNewSelection = true,
            )
        )
    }
    PatternTheme {
        MeterPersonaChoiceScreen(
            state = state,
            onPersonaOptionClick = { state = state.copy(selectedPersona = it) },
            onConfirmClick = {
                if (state.selectedPersona == null) {
                    state = state.copy(showSelectOptionDialog = true)
                }
            },
            onDismissSelectOptionDialog = { state = state.copy(showSelectOptionDialog = false) },
            onNewSelectionClick = {},
        )
    }
}
