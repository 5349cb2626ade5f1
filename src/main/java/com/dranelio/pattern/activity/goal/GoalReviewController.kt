/*
 * Contract for the goal review screen: it exposes the shared goal list, reloading and index-based
 * page navigation.
 */
package com.dranelio.pattern.activity.goal

import com.dranelio.pattern.model.goal.GroupMemberGoal

interface GoalReviewController {
    val currentGoals: List<GroupMemberGoal>

    fun loadGoals()
    fun goToNext(currentIndex: Int)
    fun goToPrevious()
}
