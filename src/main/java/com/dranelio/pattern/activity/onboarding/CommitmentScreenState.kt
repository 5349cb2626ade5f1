/*
 * Immutable snapshot of the commitment screen that is rebuilt with copy on each change. The
 * controller's setters keep canCommit equal to signed and termsAccepted.
 */
package com.dranelio.pattern.activity.onboarding

import health.pattern.mobile.core.resource.StringResource

data class CommitmentScreenState(
    val logoPath: String?,
    val planName: String,
    val groupName: String?,
    val welcomeText: String?,
    val activities: List<PlanActivity>,
    val requiresConfirmation: Boolean,
    val confirmationActionName: StringResource,
    val signed: Boolean,
    val termsAccepted: Boolean,
    val canCommit: Boolean
) {

    data class PlanActivity(val imageResource: Int, val description: String)
}
