/*
 * Maps TaskStatus constants to Strings.TaskStatus labels through an exhaustive when with no else
 * branch.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val TaskStatus.userFacingString: StringResource
    get() {
        return when (this) {
            // justCreated has no label of its own and shows as notStarted, so the two statuses
            // read the same to the user.
            TaskStatus.justCreated, TaskStatus.notStarted -> Strings.TaskStatus.notStarted
            TaskStatus.inProgress -> Strings.TaskStatus.inProgress
            TaskStatus.failed -> Strings.TaskStatus.failed
            TaskStatus.completed -> Strings.TaskStatus.completed
            TaskStatus.refused -> Strings.TaskStatus.refused
            TaskStatus.expired -> Strings.TaskStatus.expired
        }
    }
