/*
 * Turns the failed-task-update count from the home context into one error-colored notice that
 * opens the failed updates. A zero or negative count returns null, so no notice is shown. The
 * notice has no title and a fixed body text.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.resource.Strings

class FailedTaskUpdatesHomeItemProducer(
	private val resources: HomeResources
) {
	companion object {
		/**
		 * A fixed id, so this producer yields at most one notice per home build.
		 */
		const val ID = "failedTaskUpdates"
	}

	fun produceItem(context: HomeContext): HomeItemViewModel? {
		if (context.failedTaskUpdateCount <= 0) { return null }
		return HomeItemViewModel.Notice(
			id = ID,
			backgroundColor = resources.theme.colors.errorNoticeBackground,
			icon = resources.theme.images.noticeIcon,
			title = null,
			body = Strings.Home.FailedTaskUpdates.notice,
			clickAction = HomeAction.OpenFailedTaskUpdates
		)
	}
}
