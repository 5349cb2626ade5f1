/*
 * Immutable state for a care-circle invitation screen. It holds the relationship choices, one
 * entry per contact with its email, chosen relationship and field errors, the agreement flags,
 * whether confirming is allowed, and an optional dialog.
 */
package com.dranelio.pattern.activity.onboarding

import health.pattern.mobile.core.resource.StringResource

data class CareCircleInvitationScreenState(
        val relationshipOptions: List<StringResource>,
        val contacts: List<ContactInfoState>,
        val agreementRequired: Boolean,
        val agreementAccepted: Boolean,
        val canConfirm: Boolean,
        val dialog: Dialog?
) {
    data class ContactInfoState(
            val email: String,
            val emailError: StringResource?,
            val relationship: Int?,
            val relationshipError: StringResource?,
            val relationshipExpanded: Boolean
    )

    enum class Dialog {
        SendingInvites,
        InviteError
    }
}
