/*
 * Holds one computed daily state: the chosen TaskState, every task considered, and the tasks that
 * justify that state, with equality based on task hrefs.
 */
package com.dranelio.pattern.state

import com.dranelio.pattern.model.task.Task

class DailyState(
    val taskState: TaskState,
    val allTasks: List<Task>,
    val relevantTasks: List<Task>
) {

    val hrefsOfAllTasks: Set<String> by lazy {
        allTasks.map { it.href }.toSet()
    }
    val hrefsOfRelevantTasks: Set<String> by lazy {
        relevantTasks.map { it.href }.toSet()
    }

    /**
     * Equality checks only taskState and the two href sets, so order, duplicates and other task
     * fields are ignored; lists [a, b] and [b, a, a] compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DailyState

        if (taskState != other.taskState) return false
        if (hrefsOfAllTasks != other.hrefsOfAllTasks) return false
        if (hrefsOfRelevantTasks != other.hrefsOfRelevantTasks) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal states hash alike.
     */
    override fun hashCode(): Int {
        var result = taskState.hashCode()
        result = 31 * result + hrefsOfAllTasks.hashCode()
        result = 31 * result + hrefsOfRelevantTasks.hashCode()
        return result
    }

}
