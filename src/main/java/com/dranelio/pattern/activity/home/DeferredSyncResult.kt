/*
 * Syncs one member's tasks for a single day by passing the task store the one-day range day..day.
 */
package com.dranelio.pattern.activity.home

import com.dranelio.pattern.persistence.TaskStore
import org.threeten.bp.LocalDate

internal suspend fun HomeActivity.deferredSyncResult(
    day: LocalDate,
    groupMemberHref: String,
): TaskStore.SyncResult {
    return taskStore.syncTasks(
        day..day,
        groupMemberHref,
    )
}
