/*
 * Draws an onboarding screen where the user enters an email and a relationship for one or more
 * care-circle contacts, may have to accept a medical-info sharing agreement, and then confirms.
 * The screen holds no state of its own. It renders only what CareCircleInvitationScreenState holds
 * and reports each edit upward through callbacks keyed by contact index. The caller must pass back
 * a new state for any change to appear. ContactInfoRow draws one contact card. The preview harness
 * keeps the state locally, copies it on each callback, and fakes a send that ends in the error
 * dialog after one second.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.onboarding.CareCircleInvitationScreenState.ContactInfoState
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.DropdownPicker
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.model.contacts.InternalContact

import health.pattern.mobile.core.resource.StringResource

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds the whole screen from state and turns each row's index-free callback into one that
 * carries the contact's list position.
 */
@Composable
fun CareCircleInvitationScreen(
    state: CareCircleInvitationScreenState,
    onEmailChange: (Int, String) -> Unit,
    onRelationshipExpandedChange: (Int, Boolean) -> Unit,
    onRelationshipChange: (Int, Int) -> Unit,
    onAgreementAcceptedChange: (Boolean) -> Unit,
    onConfirmClick: () -> Unit,
    onDismissDialog: () -> Unit
) {
    // The background is applied before the padding, so the surface colour also fills the margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.my_care_circle),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
            text = stringResource(R.string.care_circle_explanation),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.body1
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // The prompt depends on the contact count. With 3 contacts the multiple prompt is
        // formatted with 3. With 1 or 0 contacts the single prompt is used, and an empty list
        // shows no rows at all.
        Text(
            text = if (state.contacts.size > 1) {
                stringResource(R.string.care_circle_invite_multiple_prompt, state.contacts.size)
            } else {
                stringResource(R.string.care_circle_invite_single_prompt)
            },
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.body1
        )

        // forEachIndexed gives each row its position, and every lambda captures it, so an edit in
        // the second card arrives as index 1.
        state.contacts.forEachIndexed { index, contact ->
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            // The relationship labels are resolved again for every row on each recomposition, and
            // all rows share the same option order.
            ContactInfoRow(
                relationshipOptions = state.relationshipOptions.map { it.resolve() },
                contact = contact,
                onEmailChange = { onEmailChange(index, it) },
                onRelationshipExpandedChange = { onRelationshipExpandedChange(index, it) },
                onRelationshipChange = { onRelationshipChange(index, it) }
            )
        }

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
            text = stringResource(R.string.onboarding_invite_detail),
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.body1
        )

        // The agreement row and its spacer exist only when the state asks for them, so otherwise
        // the agreement fields are ignored.
        if (state.agreementRequired) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            // Tapping anywhere on the row sends the opposite of the current value, so the label
            // toggles the agreement as well. The checkbox sends its own new value through the same
            // callback.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onAgreementAcceptedChange(!state.agreementAccepted) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = state.agreementAccepted,
                    onCheckedChange = onAgreementAcceptedChange
                )
                Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                // weight(1f) gives the label the width left after the checkbox and spacer, so long
                // text wraps instead of pushing the row wider.
                Text(
                    text = stringResource(R.string.agree_share_medical_info),
                    modifier = Modifier.weight(1f),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.caption
                )
            }
        }

        Spacer(Modifier.weight(1f))

        // Whether the button is enabled comes entirely from state.canConfirm, and the screen
        // itself checks no input before calling onConfirmClick.
        Button(
            onClick = onConfirmClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            enabled = state.canConfirm
        ) {
            Text(text = stringResource(R.string.confirm))
        }
    }

    // Dialogs are emitted after the Column, so they overlay the form. A null dialog shows nothing.
    when (state.dialog) {
        CareCircleInvitationScreenState.Dialog.SendingInvites -> {
            // The trailing lambda is empty, so no action is taken from it while invites are being
            // sent.
            ProgressDialog(
                message = stringResource(R.string.sending)
            ) { }
        }

        // Dismissing goes to onDismissDialog, and the dialog stays until the caller clears
        // state.dialog.
        CareCircleInvitationScreenState.Dialog.InviteError -> {
            MessageDialog(
                message = stringResource(R.string.onboarding_invite_error),
                onDismissRequest = onDismissDialog
            )
        }

        null -> {
        }
    }
}

/**
 * Shows one contact as a card with an email field and a relationship picker. Each control sits in
 * a FormField that shows the resolved error text and is flagged as an error whenever that error is
 * non-null.
 */
@Composable
fun ContactInfoRow(
    relationshipOptions: List<String>,
    contact: ContactInfoState,
    onEmailChange: (String) -> Unit,
    onRelationshipExpandedChange: (Boolean) -> Unit,
    onRelationshipChange: (Int) -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .padding(PatternTheme.metrics.margin.listSectionCardContent)
        ) {
            FormField(
                label = stringResource(R.string.email_address),
                error = contact.emailError?.resolve()
            ) {
                // The field shows contact.email from state, so typed text appears only after the
                // caller writes it back through onEmailChange.
                OutlinedTextField(
                    value = contact.email,
                    onValueChange = onEmailChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = PatternTheme.typography.body1,
                    isError = contact.emailError != null,
                    maxLines = 1
                )
            }

            Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

            FormField(
                label = stringResource(R.string.relationship),
                error = contact.relationshipError?.resolve()
            ) {
                // selectedIndex is the position in relationshipOptions, not an id.
                DropdownPicker(
                    expanded = contact.relationshipExpanded,
                    options = relationshipOptions,
                    selectedIndex = contact.relationship,
                    onExpandedChange = onRelationshipExpandedChange,
                    onSelectedIndexChange = onRelationshipChange,
                    modifier = Modifier.fillMaxWidth(),
                    isError = contact.relationshipError != null
                )
            }
        }
    }
}

/**
 * Builds a preview state whose relationship options follow InternalContact.Relationship.values()
 * in declaration order, so picker index i stands for values()[i]. canConfirm is true, so the
 * button is enabled whatever the input, and no dialog is open.
 */
private fun sampleState(
    contacts: List<ContactInfoState>,
    agreementRequired: Boolean,
): CareCircleInvitationScreenState {
    return CareCircleInvitationScreenState(
        relationshipOptions = InternalContact.Relationship.values()
            .map { StringResource.forId(it.userFacingString) },
        contacts = contacts,
        agreementRequired = agreementRequired,
        agreementAccepted = false,
        canConfirm = true,
        dialog = null
    )
}

/**
 * Three empty contacts with no agreement show the multiple-contact prompt formatted with 3 and
 * hide the checkbox row.
 */
@Composable
private fun CareCircleInvitationScreenMultiplePreview() {
    PatternTheme {
        CareCircleInvitationScreenPreview(
            initialState = sampleState(
                contacts = listOf(
                    ContactInfoState("", null, null, null, false),
                    ContactInfoState("", null, null, null, false),
                    ContactInfoState("", null, null, null, false)
                ),
                agreementRequired = false
            )
        )
    }
}

/**
 * One contact with the agreement required shows the single prompt and the checkbox row, which
 * starts unchecked.
 */
@Composable
private fun CareCircleInvitationScreenSinglePreview() {
    PatternTheme {
        CareCircleInvitationScreenPreview(
            initialState = sampleState(
                contacts = listOf(
                    ContactInfoState("", null, null, null, false)
                ),
                agreementRequired = true
            )
        )
    }
}

/**
 * Stands in for the caller by keeping the state in a remembered mutable state. Each contact
 * callback copies the list, replaces the entry at the given index with an edited copy, and assigns
 * a new state, which triggers recomposition. Editing the email or relationship also clears that
 * field's error, so typing in the first card sets its emailError to null. Indices always come from
 * forEachIndexed, so they fall within the list.
 */
@Composable
private fun CareCircleInvitationScreenPreview(initialState: CareCircleInvitationScreenState) {
    var state by remember { mutableStateOf(initialState) }

    // The scope is tied to this composition, so a pending fake send is cancelled if the preview
    // leaves it.
    val coroutineScope = rememberCoroutineScope()

    CareCircleInvitationScreen(
        state = state,
        onEmailChange = { index, email ->
            val list = state.contacts.toMutableList()
            list[index] = list[index].copy(
                email = email,
                emailError = null
            )
            state = state.copy(contacts = list)
        },
        onRelationshipExpandedChange = { index, expanded ->
            val list = state.contacts.toMutableList()
            list[index] = list[index].copy(
                relationshipExpanded = expanded
            )
            state = state.copy(contacts = list)
        },
        onRelationshipChange = { index, relationship ->
            val list = state.contacts.toMutableList()
            list[index] = list[index].copy(
                relationship = relationship,
                relationshipError = null,
            )
            state = state.copy(contacts = list)
        },
        onAgreementAcceptedChange = {
            state = state.copy(agreementAccepted = it)
        },
        onConfirmClick = {
            state = state.copy(
                dialog = CareCircleInvitationScreenState.Dialog.SendingInvites
            )

            coroutineScope.launch {
                // After 1000 ms the sending dialog is replaced by InviteError. The copy reads the
                // state at that moment, so edits made during the delay are kept.
                delay(1000)
                state = state.copy(
                    dialog = CareCircleInvitationScreenState.Dialog.InviteError
                )
            }
        },
        onDismissDialog = {
            state = state.copy(
                dialog = null
            )
        }
    )
}
