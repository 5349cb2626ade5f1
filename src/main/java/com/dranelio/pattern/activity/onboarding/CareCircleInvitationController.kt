/*
 * Holds the onboarding step where the user invites up to a plan-defined number of support contacts
 * by email and relationship. Initial screen state is built once; each setter then rewrites one
 * contact inside a copied list through withMutableContentState and modify, and keeps
 * agreementRequired and canSubmit in sync. Confirming validates the filled-in rows and either
 * shows field errors, advances directly, or sends every invite concurrently on scope. After
 * sending, it either shows a failure dialog or clears the dialog and advances.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.contacts.InternalContact
import com.dranelio.pattern.network.dto.CreateInternalContactRequest
import com.dranelio.pattern.util.EmailValidator
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.StringResource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface CareCircleInvitationController : OnboardingController {
    fun createInitialCareCircleInvitationScreenState(): CareCircleInvitationScreenState {
        val plan = plan
        // The number of empty contact rows comes from maxSize, falling back to 1 when the plan or
        // any settings link is null; for example, maxSize 3 yields three blank rows.
        val contactCount = plan?.settings?.supportGroupSettings?.maxSize ?: 1
        // The label list follows the order of Relationship.values(), so a contact's relationship
        // Int is an index into this same array when the request is built on confirm.
        val relationships = InternalContact.Relationship.values()
        return CareCircleInvitationScreenState(
            availableRelationshipTypes = relationships.map { StringResource.forId(it.userFacingString) },
            contacts = List(contactCount) {
                CareCircleInvitationScreenState.ContactInfoState(
                    email = "",
                    emailError = null,
                    relationship = null,
                    relationshipError = null,
                    expanded = false
                )
            },
            agreementRequired = false,
            agreementAccepted = false,
            canSubmit = true,
            dialog = null
        )
    }

    /**
     * index must be inside contacts, or the list assignment throws IndexOutOfBoundsException.
     */
    fun setContactEmail(index: Int, email: String) {
        withMutableContentState<CareCircleInvitationScreenState> {
            it.modify { oldState ->
                val newContacts = oldState.contacts.toMutableList()
                // Typing clears the earlier emailError, so a stale validation message disappears
                // as soon as the email is edited.
                newContacts[index] = newContacts[index].copy(email = email, emailError = null)
                // The agreement is needed only once any email is non-blank. With one email typed
                // and the agreement unaccepted, canSubmit is false; blanking that email makes it
                // true again.
                val agreementRequired = newContacts.any { info -> info.email.isNotBlank() }
                oldState.copy(
                    contacts = newContacts,
                    agreementRequired = agreementRequired,
                    canSubmit = !agreementRequired || oldState.agreementAccepted
                )
            }
        }
    }

    fun setContactInviteAgreementAccepted(accepted: Boolean) {
        withMutableContentState<CareCircleInvitationScreenState> {
            it.modify { oldState ->
                oldState.copy(agreementAccepted = accepted, canSubmit = !oldState.agreementRequired || accepted)
            }
        }
    }

    fun setContactRelationship(index: Int, relationship: Int) {
        withMutableContentState<CareCircleInvitationScreenState> {
            it.modify { oldState ->
                val newContacts = oldState.contacts.toMutableList()
                // Picking a relationship clears its required-field error.
                newContacts[index] = newContacts[index].copy(relationship = relationship, relationshipError = null)
                oldState.copy(contacts = newContacts)
            }
        }
    }

    fun setContactRelationshipExpanded(index: Int, expanded: Boolean) {
        withMutableContentState<CareCircleInvitationScreenState> {
            it.modify { oldState ->
                val newContacts = oldState.contacts.toMutableList()
                // Only the expanded flag changes; email, relationship and errors stay as they
                // were.
                newContacts[index] = newContacts[index].copy(expanded = expanded)
                oldState.copy(contacts = newContacts)
            }
        }
    }

    fun confirmCareCircleInvitation() {
        // Does nothing unless the current step is CareCircleInvitation with a content state
        // present.
        val oldState = currentState as? OnboardingViewModel.State.CareCircleInvitation ?: return
        val oldContentState = oldState.contentState ?: return
        val contacts = oldContentState.value.contacts.toMutableList()
        var contactsChanged = false
        val contactsToSend = mutableListOf<CareCircleInvitationScreenState.ContactInfoState>()
        for (index in contacts.indices) {
            val contactInfo = contacts[index]
            // Blank rows are optional: they are neither validated nor sent.
            if (contactInfo.email.isBlank()) {
                continue
            }

            val emailError = if (!EmailValidator.isEmailValid(contactInfo.email)) {
                StringResource.forId(R.string.invalid_email)
            } else {
                null
            }
            val relationshipError = if (contactInfo.relationship == null) {
                StringResource.forId(R.string.relationship_required)
            } else {
                null
            }

            // An invalid row is recorded and the loop keeps going, so every faulty row gets its
            // errors in one pass.
            if (emailError != null || relationshipError != null) {
                contacts[index] = contactInfo.copy(emailError = emailError, relationshipError = relationshipError)
                contactsChanged = true
                continue
            }

            contactsToSend += contactInfo
        }

        // If any row failed, the errors are written back and nothing is sent, even for the valid
        // rows.
        if (contactsChanged) {
            oldContentState.value = oldContentState.value.copy(contacts = contacts)
            return
        }

        // With every row blank there is nothing to send, so the step completes without a network
        // call.
        if (contactsToSend.isEmpty()) {
            advance(OnboardingViewModel.Step.CareCircleInvitation)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val contentStateDelegate = (currentState as NestedState).contentState as? MutableState<CareCircleInvitationScreenState>
        contentStateDelegate?.value = contentStateDelegate.value.copy(
            dialog = CareCircleInvitationScreenState.Dialog.SendingInvites
        )

        val relationships = InternalContact.Relationship.values()
        scope.launch {
            val sendRequestsDeferred = contactsToSend.map {
                // The !! holds because rows without a relationship were diverted to the error path
                // before being added to contactsToSend.
                val request = CreateInternalContactRequest(it.email, ServerEnum.wrap(relationships[it.relationship!!]))
                // Each request runs in its own async child, so all invites are in flight at once
                // and awaitAll waits for every one.
                async { patternService.createInternalContact(request) }
            }

            val results = sendRequestsDeferred.awaitAll()
            // A single failed request shows InviteError for the whole batch, even if other invites
            // succeeded; each failure is logged.
            if (results.any { it is ApiResult.AnyError }) {
                val errors = results.filterIsInstance<ApiResult.AnyError>()
                for (error in errors) {
                    defaultLogger?.log(this@CareCircleInvitationController, LogLevel.Error, "Could not send invite", error.error)
                }

                // Throws CancellationException if scope was cancelled while waiting, so no dialog
                // is written afterwards.
                ensureActive()

                @Suppress("UNCHECKED_CAST")
                val contentState = (currentState as NestedState).contentState as? MutableState<CareCircleInvitationScreenState>
                contentState?.value = contentState.value.copy(
                    dialog = CareCircleInvitationScreenState.Dialog.InviteError
                )

                return@launch
            }

            ensureActive()
            // On success the sending dialog is cleared before moving to the next step.
            hideCareCircleInvitationDialog()
            advance(OnboardingViewModel.Step.CareCircleInvitation)
        }
    }

    fun hideCareCircleInvitationDialog() {
        // Clears whichever dialog is showing and leaves contacts and flags untouched.
        withMutableContentState<CareCircleInvitationScreenState> {
            it.modify { oldState ->
                oldState.copy(dialog = null)
            }
        }
    }
}
