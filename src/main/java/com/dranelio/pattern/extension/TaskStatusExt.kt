/*
 * Maps each TaskStatus to the string resource shown to users, with no else branch, so every status
 * must be listed.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.task.TaskStatus

val TaskStatus.userFacingString: Int
    get() = when (this) {
        // justCreated reuses the not-started label, so users cannot tell these two statuses apart.
        TaskStatus.justCreated,
        TaskStatus.notStarted -> R.string.task_status_not_started
        TaskStatus.inProgress -> R.string.task_status_in_progress
        TaskStatus.failed -> R.string.task_status_failed
        TaskStatus.completed -> R.string.task_status_completed
        TaskStatus.refused -> R.string.task_status_refused
        TaskStatus.expired -> R.string.task_status_expired
    }
