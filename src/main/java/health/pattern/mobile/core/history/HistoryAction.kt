/*
 * Models history actions as a sealed set of data classes, so a when over HistoryAction can be
 * exhaustive without an else branch.
 */
package health.pattern.mobile.core.history

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.model.media.UserMediaLink
import health.pattern.mobile.core.model.task.TaskSyncCondition
import java.io.Serializable
import org.threeten.bp.LocalDate

sealed class HistoryAction {
  /**
   * scrollToTop defaults to false, so only callers that pass true request it.
   */
  data class ReplaceLoadingPlaceholder(
    val tag: String,
    val items: List<HistoryItem>,
    val scrollToTop: Boolean = false
  ) : HistoryAction()

  /**
   * With its defaults (sync condition NotFound, onlyIfActive true, no argument), OpenTask(href)
   * alone is already a complete action.
   */
  data class OpenTask(
    val taskHref: String,
    val syncCondition: TaskSyncCondition = TaskSyncCondition.NotFound,
    val onlyIfActive: Boolean = true,
    val argument: Serializable? = null
  ) : HistoryAction()

  data class SetContextCustomValue(
    val key: String,
    val value: Any?
  ) : HistoryAction()

  data class OpenMedia(val userMediaLink: UserMediaLink) : HistoryAction()

  data class GoToHome(val day: LocalDate) : HistoryAction()

  data class DrillDown(val builder: HistoryBuilder) : HistoryAction()
}
