/*
 * Chooses one daily state per call by trying each rule in priority order and returning at the
 * first match, so only one state ever applies. Optional tasks can never cause AtRisk or Failed.
 * Because shouldCelebrate reads the current clock, the same task list can yield Completed now and
 * a lower state once the window passes. Only the Completed result carries an endTime, marking when
 * its window closes.
 */
package com.dranelio.pattern.state

import com.dranelio.pattern.model.task.Task

import health.pattern.mobile.core.model.task.TaskStatus

import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * Picks the daily state from the tasks: a recently completed task is celebrated for
 * [celebrationDuration], otherwise at-risk, then failed, then on-track, else a new day.
 */
class StaySadTransitionLogic(
    private val celebrationDuration: Duration = DEFAULT_CELEBRATION_DURATION
) : DailyStateTransitionLogic {
    /**
     * Completed tasks are sorted latest first, so the first one passing shouldCelebrate is the one
     * celebrated.
     */
    override fun computeDailyState(tasks: List<Task>): DailyStateTransitionLogic.ComputedState {
        val completedTasks = tasks.filter { it.status.matches(TaskStatus.completed) }
        // has data, check for any tasks that should be celebrating
        val latestCompletedTask = completedTasks
            .sortedWith(Task.Comparator.latestFinishOrEndTime)
            .firstOrNull(::shouldCelebrate)

        // shouldCelebrate rejects a null finishTime, so finishTime is set here; finish 12:00:00
        // with the default 10 s gives endTime 12:00:10.
        if (latestCompletedTask != null) {
            // We should be celebrating this task
            val completingEnd = latestCompletedTask.finishTime!!.plus(celebrationDuration)
            return DailyStateTransitionLogic.ComputedState(
                newState = DailyState(
                    taskState = TaskState.Completed,
                    allTasks = tasks,
                    relevantTasks = listOf(latestCompletedTask)
                ),
                endTime = completingEnd
            )
        }

        // Check for at risk
        val atRiskTasks = tasks
            .filterNot(Task::optional)
            .filter(Task::isAtRisk)
        // At-risk outranks failed, so one at-risk task hides any number of failures.
        if (atRiskTasks.isNotEmpty()) {
            val atRisk = atRiskTasks.sortedWith(Task.Comparator.earliestAtRisk)
            return DailyStateTransitionLogic.ComputedState(
                newState = DailyState(
                    taskState = TaskState.AtRisk,
                    allTasks = tasks,
                    relevantTasks = atRisk
                ),
                endTime = null
            )
        }

        // Check for failed
        val failedTasks = tasks
            .filterNot(Task::optional)
            .filter { it.status.isOneOf(TaskStatus.failed, TaskStatus.refused) }
        if (failedTasks.isNotEmpty()) {
            val failed = failedTasks.sortedWith(Task.Comparator.earliestEndTime)
            return DailyStateTransitionLogic.ComputedState(
                newState = DailyState(
                    taskState = TaskState.Failed,
                    allTasks = tasks,
                    relevantTasks = failed
                ),
                endTime = null
            )
        }

        // Includes completed tasks that were not celebrated, such as tips, tasks past the window,
        // or tasks that skip the dialog.
        if (completedTasks.isNotEmpty()) {
            return DailyStateTransitionLogic.ComputedState(
                newState = DailyState(
                    taskState = TaskState.OnTrack,
                    allTasks = tasks,
                    relevantTasks = completedTasks
                ),
                endTime = null
            )
        }

        // Reached when nothing is completed and no required task is at risk or failed, including
        // an empty list.
        return DailyStateTransitionLogic.ComputedState(
            newState = DailyState(
                taskState = TaskState.NewDay,
                allTasks = tasks,
                relevantTasks = emptyList()
            ),
            endTime = null
        )
    }

    private fun shouldCelebrate(task: Task): Boolean {
        val finishTime = task.finishTime ?: return false
        // Only a strictly longer gap ends the window, so a task finished exactly
        // celebrationDuration ago still counts; a future finishTime gives a negative gap and
        // passes.
        if (Duration.between(finishTime, Instant.now()) > celebrationDuration) {
            // task is outside our celebration window
            return false
        }
        // Compared with true, so a null flag means the task is celebrated.
        if (task.skipCompletionDialog == true) {
            // task has set flag to skip the celebration
            return false
        }
        if (task.isTip) {
            // tips are not celebrated
            return false
        }
        return true
    }


    companion object {
        /**
         * Ten seconds when no duration is passed to the constructor.
         */
        val DEFAULT_CELEBRATION_DURATION: Duration = Duration.ofSeconds(10)
    }
}
