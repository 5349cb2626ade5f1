/*
 * Declares the platform-side actions the home screen can trigger, such as navigation, task
 * handling, links, chats and history. The handler is generic over the platform's Task subtype, so
 * task callbacks receive that concrete type. Callers depend only on this interface, and each
 * implementation decides how an action is carried out.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.model.media.GroupMemberMediaLink
import health.pattern.mobile.core.model.task.Task
import java.io.Serializable

@Suppress("TooManyFunctions")
interface HomeScreenPlatformActionHandler<PlatformTask : Task> {
    fun openUnverifiedMeasurements()
    fun openGoals()
    fun editTask(taskEditRequestUuid: String)
    fun openFailedTaskUpdates()

    fun showMissingTaskMessage()
    fun openMedia(media: GroupMemberMediaLink, completion: () -> Unit)
    fun openTask(task: PlatformTask, onlyIfActive: Boolean, argument: Serializable?, completion: () -> Unit)
    fun completeTask(task: PlatformTask)
    fun dismissTask(task: PlatformTask)
    fun openLink(url: String, completion: () -> Unit)
    fun openChat(chatUuid: String)
    fun openChatList()
    fun openHistory(builder: HistoryBuilder)
}
