/*
 * Holds a snapshot of Home tab state as one immutable value. Every list defaults to empty and both
 * counts default to zero. When now and referenceDate are not passed, they read the current clock
 * at construction, so such a context reflects the moment it was created.
 */
package health.pattern.mobile.core.feature.home

import health.pattern.mobile.core.model.chat.GroupChat
import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.toLocalDate

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * Context containing all necessary information for presenting data in the Home tab.
 */
data class HomeContext(
    val groupMember: GroupMember,
    val tasks: List<Task> = emptyList(),
    val messages: List<Message> = emptyList(),
    val chats: List<GroupChat> = emptyList(),
    val goals: List<GroupMemberGoal> = emptyList(),
    val taskEditRequests: List<TaskEditRequest> = emptyList(),
    val failedTaskUpdateCount: Int = 0,
    val unverifiedMeasurementCount: Int = 0,
    val now: Instant = Now.asInstant(),
    val referenceDate: LocalDate = Now.asLocalDate(),
    val useRelativeDateFormatting: Boolean = false,
    val hasPairedWeightScale: Boolean = false,
    val lastChatCardDismissal: Instant? = null,
    val pastSectionCollapsed: Boolean = false,
) {
    /**
     * Derived from now, not from referenceDate, and computed once on first read. Because it is
     * declared in the body, it is left out of equals, hashCode, toString and copy, and a copied
     * context recomputes it from its own now.
     */
    val today: LocalDate by lazy { now.toLocalDate() }
}
