/*
 * Builds and updates the onboarding commitment screen's state from the plan.
 * createInitialCommitmentScreenState must produce the state first. The setters then cast
 * currentState to a NestedState holding that state and replace its content with copies. Acceptance
 * times go to savedState.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.extension.getImageResource
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Instant

interface CommitmentController : OnboardingController {

    fun createInitialCommitmentScreenState(): CommitmentScreenState {
        val actionableActivities = plan?.actionableGroupedActivities.orEmpty()
        // A plan with no actionable activities, or no plan at all, needs no confirmation, so the
        // button reads get_started instead of commit.
        val requiresConfirmation = actionableActivities.isNotEmpty()
        return CommitmentScreenState(
            plan?.group?.horizontalLogo,
            plan?.userFacingName.orEmpty(),
            plan?.group?.title,
            plan?.settings?.welcomeText,
            actionableActivities.map { activity ->
                CommitmentScreenState.PlanActivity(
                    activity.type.knownOrNull?.getImageResource() ?: R.drawable.green_placeholder,
                    activity.description
                )
            },
            requiresConfirmation,
            if (requiresConfirmation) StringResource.forId(R.string.commit) else StringResource.forId(R.string.get_started),
            signed = false,
            termsAccepted = false,
            canCommit = false
        )
    }

    fun setCommitmentSigned(signed: Boolean) {
        // The cast throws if currentState is not a NestedState; if its content is not a
        // MutableState, the update is skipped.
        val nestedState = currentState as NestedState<CommitmentScreenState>
        (nestedState.contentState as? MutableState<CommitmentScreenState>)?.let { contentState ->
            val value = contentState.value
            // canCommit needs both flags, so signing before accepting the terms leaves it false
            // until setTermsAccepted(true) runs.
            contentState.value = value.copy(signed = signed, canCommit = signed && value.termsAccepted)
        }
    }

    fun setTermsAccepted(accepted: Boolean) {
        // Withdrawing acceptance clears the stored time. Accepting records the current instant,
        // even if the screen-state update below is skipped.
        savedState.termsAcceptDate = if (accepted) Instant.now() else null
        val nestedState = currentState as NestedState<CommitmentScreenState>
        (nestedState.contentState as? MutableState<CommitmentScreenState>)?.let { contentState ->
            val value = contentState.value
            contentState.value = value.copy(termsAccepted = accepted, canCommit = value.signed && accepted)
        }
    }

    fun setTermsAcceptedAndAdvance() {
        // Records acceptance without touching the screen-state flags, then moves past the
        // Commitment step.
        savedState.termsAcceptDate = Instant.now()
        advance(OnboardingViewModel.Step.Commitment)
    }
}
