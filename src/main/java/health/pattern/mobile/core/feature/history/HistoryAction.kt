/*
 * Defines the actions a history screen can emit: going home for a day, opening a task or media,
 * drilling into a nested history builder, setting a custom context value by key, and replacing a
 * tagged loading placeholder with loaded items.
 */
package health.pattern.mobile.core.feature.history

import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.model.media.GroupMemberMediaLink
import health.pattern.mobile.core.model.task.TaskSyncCondition
import java.io.Serializable
import org.threeten.bp.LocalDate

sealed class HistoryAction {
    data class GoToHome(
        val day: LocalDate,
    ) : HistoryAction()

    /**
     * By default the task opens only when active, with sync condition NotFound and no extra
     * argument.
     */
    data class OpenTask(
        val taskHref: String,
        val syncCondition: TaskSyncCondition = TaskSyncCondition.NotFound,
        val onlyIfActive: Boolean = true,
        val argument: Serializable? = null,
    ) : HistoryAction()

    data class SetContextCustomValue(
        val key: String,
        val value: Any?,
    ) : HistoryAction()

    data class OpenMedia(
        val groupMemberMediaLink: GroupMemberMediaLink,
    ) : HistoryAction()

    data class DrillDown(
        val builder: HistoryBuilder,
    ) : HistoryAction()

    data class ReplaceLoadingPlaceholder(
        val tag: String,
        val items: List<HistoryItem>,
        val scrollToTop: Boolean = false,
    ) : HistoryAction()
}
