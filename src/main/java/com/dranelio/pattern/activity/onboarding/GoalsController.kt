/*
 * Builds and updates the onboarding goals screen. createInitialGoalsScreenState combines the user,
 * the plan's logo and savedState into a GoalsScreenState. setCustomGoal and setFixedGoalChecked
 * first write the change into savedState. They then recompute whether confirm is enabled and patch
 * the MutableState found in currentState's contentState. Updates reach the screen only if
 * currentState is a NestedState holding such a state.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NestedState
import health.pattern.mobile.core.resource.StringResource

interface GoalsController : OnboardingController {

    fun createInitialGoalsScreenState(): GoalsScreenState {
        val user = userSync.blockingLatest()
        // A null user or a null first name falls back to the anonymous-user string.
        val userName = user?.firstName?.let { StringResource.forString(it) }
            ?: StringResource.forId(R.string.anonymous_user)
        val logoPath = plan?.group?.horizontalLogo
        val welcomeMessage =
            StringResource.forId(R.string.welcome_to_pattern_s, userName)
        val goalResources = fixedGoalResources
        val fixedGoals = ArrayList<GoalsScreenState.GoalState>(goalResources.size)
        // savedState.fixedGoals is indexed in the same order as fixedGoalResources, so it needs at
        // least as many entries.
        for ((i, resId) in goalResources.withIndex()) {
            fixedGoals.add(
                GoalsScreenState.GoalState(
                    checked = savedState.fixedGoals[i],
                    text = StringResource.forId(resId)
                )
            )
        }
        // A stored custom goal appears checked with its text; without one, the entry is unchecked
        // and empty.
        val customGoalState = savedState.customGoal
            ?.let { customGoal ->
                GoalsScreenState.GoalState(
                    checked = true,
                    text = StringResource.forString(customGoal)
                )
            }
            ?: GoalsScreenState.GoalState(
                checked = false,
                text = StringResource.forString("")
            )
        // For example, three unchecked fixed goals and a null custom goal give false.
        val confirmActionEnabled = savedState.fixedGoals.any { checked -> checked } ||
                savedState.customGoal != null

        return GoalsScreenState(
            logoPath = logoPath,
            welcomeMessage = welcomeMessage,
            fixedGoals = fixedGoals,
            customGoal = customGoalState,
            confirmActionEnabled = confirmActionEnabled
        )
    }

    /**
     * Array order sets each fixed goal's index.
     */
    val fixedGoalResources: IntArray
        get() = intArrayOf(
            R.string.gain_better_health,
            R.string.avoid_a_major_heart_event,
            R.string.boost_in_self_confidence
        )

    fun setCustomGoal(text: String) {
        // Blank input such as "  " is stored as null, so it does not enable confirm, while the
        // displayed text keeps the raw input.
        savedState.customGoal = if (text.isBlank()) null else text

        val customGoalState = GoalsScreenState.GoalState(
            checked = !text.isBlank(),
            text = StringResource.forString(text)
        )
        val confirmActionEnabled = savedState.fixedGoals.any { checked -> checked } ||
                savedState.customGoal != null

        ((currentState as NestedState<*>).contentState as? MutableState<GoalsScreenState>)
            ?.let { state ->
                state.value = state.value.copy(
                    customGoal = customGoalState,
                    confirmActionEnabled = confirmActionEnabled
                )
            }
    }

    /**
     * index must be valid for both savedState.fixedGoals and the screen's goal list.
     */
    fun setFixedGoalChecked(index: Int, checked: Boolean) {
        savedState.fixedGoals[index] = checked

        val confirmActionEnabled = savedState.fixedGoals.any { checked -> checked } ||
                savedState.customGoal != null

        ((currentState as NestedState<*>).contentState as? MutableState<GoalsScreenState>)?.let { state ->
            state.value = state.value.run {
                // Copies the list so the previous state value's list is left unchanged.
                val newFixedGoals = fixedGoals.toMutableList()
                val goal = newFixedGoals[index]
                newFixedGoals[index] = goal.copy(checked = checked)

                copy(
                    fixedGoals = newFixedGoals,
                    confirmActionEnabled = confirmActionEnabled
                )
            }
        }
    }
}
