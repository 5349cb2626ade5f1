/*
 * Defines every intent the home screen can emit as a sealed hierarchy, so a `when` over HomeAction
 * can be exhaustive. OpenTask, OpenLink and OpenMedia can carry a nested followUpAction, which
 * lets one action chain another.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.model.media.GroupMemberMediaLink
import health.pattern.mobile.core.model.task.TaskSyncCondition
import java.io.Serializable

sealed class HomeAction {
    /**
     * Callers that omit syncCondition get TaskSyncCondition.NotFound, the same default OpenTask
     * uses.
     */
    data class CompleteTask(
        val taskHref: String,
        val syncCondition: TaskSyncCondition = TaskSyncCondition.NotFound,
    ) : HomeAction()

    data object OpenUnverifiedMeasurements : HomeAction()

    data object OpenFailedTaskUpdates : HomeAction()

    /**
     * followUpAction may be any HomeAction, including another OpenTask, so chains of any depth can
     * be expressed.
     */
    data class OpenTask(
        val taskHref: String,
        val syncCondition: TaskSyncCondition = TaskSyncCondition.NotFound,
        val onlyIfActive: Boolean = true,
        val argument: Serializable? = null,
        val followUpAction: HomeAction? = null,
    ) : HomeAction()

    data class EditTask(
        val taskEditRequestUuid: String,
    ) : HomeAction()

    data object OpenChatList : HomeAction()

    data class OpenChat(
        val chatUuid: String,
    ) : HomeAction()

    data class OpenHistory(val historyBuilder: HistoryBuilder) : HomeAction()

    /**
     * A null followUpAction means no action is chained after the link.
     */
    data class OpenLink(val url: String, val followUpAction: HomeAction? = null) : HomeAction()

    data object DismissUnreadChats : HomeAction()

    data class DismissTask(val taskHref: String) : HomeAction()

    data class OpenMedia(
        val groupMemberMediaLink: GroupMemberMediaLink,
        val followUpAction: HomeAction? = null,
    ) : HomeAction()

    data class ReadMessage(
        val messageUuid: String,
    ) : HomeAction()

    data class DismissMessage(
        val messageUuid: String,
    ) : HomeAction()

    data object OpenGoals : HomeAction()
}
