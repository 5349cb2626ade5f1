/*
 * Contract for turning a task list into a daily state plus an optional end time.
 */
package com.dranelio.pattern.state

import com.dranelio.pattern.model.task.Task

import org.threeten.bp.Instant

interface DailyStateTransitionLogic {
    fun computeDailyState(tasks: List<Task>): ComputedState

    data class ComputedState(
        val newState: DailyState,
        val endTime: Instant?
    )
}
