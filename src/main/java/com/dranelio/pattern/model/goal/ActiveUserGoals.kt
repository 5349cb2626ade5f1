/*
 * Holds a user's active goals as one value that wraps the list.
 */
package com.dranelio.pattern.model.goal

data class ActiveUserGoals(val goals: List<UserGoal>)
