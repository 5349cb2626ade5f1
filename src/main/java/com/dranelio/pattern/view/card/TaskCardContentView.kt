/*
 * Contract for card views that show tasks, with default text helpers that implementations use as
 * fallbacks.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.DateUtils

interface TaskCardContentView : CardContentView {
    fun configureWithTaskCardContent(taskCardContent: TaskCardContent)

    fun defaultFailureTextForTask(context: Context, task: Task): CharSequence {
        // The failure time is finishTime, or endTime when finishTime is null, shown as hours next
        // to the description.
        return context.getString(R.string.task_card_failed_format, DateUtils.formattedHours(task.finishTime ?: task.endTime), task.description)
    }

    fun defaultTextForTask(context: Context, task: Task): CharSequence? {
        // Uses the first non-null value: task prompt, params prompt, then description.
        return task.prompt ?: task.params?.prompt ?: task.description
    }
}
