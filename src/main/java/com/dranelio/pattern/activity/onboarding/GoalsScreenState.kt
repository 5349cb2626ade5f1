/*
 * Immutable goals-screen snapshot: logo, greeting, fixed goals in resource order, custom goal, and
 * the confirm flag.
 */
package com.dranelio.pattern.activity.onboarding

import health.pattern.mobile.core.resource.StringResource

data class GoalsScreenState(
    val logoPath: String?,
    val welcomeMessage: StringResource,
    val fixedGoals: List<GoalState>,
    val customGoal: GoalState,
    val confirmActionEnabled: Boolean
) {

    data class GoalState(
        val checked: Boolean,
        val text: StringResource,
    )
}
