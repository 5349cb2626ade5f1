/*
 * Maps each active task edit request in the home context to an info notice, keeping list order.
 * Requests whose status doesn't match active are dropped, and an empty list means no notices. The
 * task description goes into the title. The request uuid is used both as the notice id and in the
 * EditTask click action.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.task.TaskEditRequestStatus
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class TaskEditRequestsHomeItemProducer(
	private val resources: HomeResources
) {
	fun produceItems(context: HomeContext): List<HomeItemViewModel> {
		return context.taskEditRequests
			.filter { it.status.matches(TaskEditRequestStatus.active) }
			.map { taskEditRequest ->
				HomeItemViewModel.Notice(
					id = taskEditRequest.uuid,
					backgroundColor = resources.theme.colors.infoNoticeBackground,
					icon = resources.theme.images.noticeIcon,
					title = Strings.Home.TaskEditRequest.noticeTitle(
						StringResource.forString(taskEditRequest.taskDescription)
					),
					body = Strings.Home.TaskEditRequest.noticeBody,
					clickAction = HomeAction.EditTask(taskEditRequestUuid = taskEditRequest.uuid)
				)
			}
	}
}
