/*
 * Shows one info notice whenever the unverified measurement count in the home context is positive,
 * with the count worked into the body text. A zero or negative count returns null. The notice has
 * a fixed id and opens the unverified measurements screen when clicked.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.resource.Strings

class UnverifiedMeasurementsHomeItemProducer(
	private val resources: HomeResources,
) {
	companion object {
		const val ID = "unverifiedMeasurements"
	}

	fun produceItem(context: HomeContext): HomeItemViewModel? {
		if (context.unverifiedMeasurementCount <= 0) { return null }
		return HomeItemViewModel.Notice(
			id = ID,
			backgroundColor = resources.theme.colors.infoNoticeBackground,
			icon = resources.theme.images.noticeIcon,
			title = null,
			body = Strings.UnverifiedMeasurements.Notification.text(context.unverifiedMeasurementCount),
			clickAction = HomeAction.OpenUnverifiedMeasurements
		)
	}
}
