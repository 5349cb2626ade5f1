/*
 * Builds the home goals card from goals that are active and in effect on the context's today.
 * Matching goals become bullet rows, capped at MAX_GOALS, and any overflow collapses into one
 * trailing "and more" row. With no matching goal it returns null and the card is left out.
 * Clicking the card opens goals.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.goal.GroupMemberGoalStatus
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

class GoalsHomeItemProducer(
	private val resources: HomeResources
) {
	companion object {
		const val ID = "goals"
		const val MAX_GOALS = 3
	}

	fun produceItem(context: HomeContext): HomeItemViewModel? {
		// A goal needs a start date on or before today. A null end date means open-ended;
		// otherwise the end must be today or later. ifEmpty turns an empty list into null, so the
		// elvis returns early.
		val goals = context.goals.filter {
			val startDate = it.startDate
			val endDate = it.endDate
			it.status.matches(GroupMemberGoalStatus.active) && startDate != null &&
					startDate <= context.today && (endDate == null || endDate >= context.today)
		}.ifEmpty { null } ?: return null

		// Example: 5 goals give 2 truncated, and 2 goals give 0.
		val numTruncatedGoals = if (goals.size > MAX_GOALS) goals.size - MAX_GOALS else 0

		// dropLast keeps the first MAX_GOALS goals in filter order. Each row is a bullet, a space
		// and the goal's user-facing name joined into one string.
		val goalItems = goals.dropLast(numTruncatedGoals).map { goal ->
			CardContentViewModel.ItemList.Item(
				text = DeclarativeStyledString(
					StringResource.localizedJoining(
						StringResource.forString("•"),
						StringResource.forString(" "),
						StringResource.forString(goal.goal.userFacingName)
					),
					resources.theme.typography.card.listItem
				)
			)
		}.toMutableList().apply {
			// Example: 5 goals show 3 bullets plus one row reading "and more" with 2.
			if (numTruncatedGoals > 0) {
				add(
					CardContentViewModel.ItemList.Item(
						text = DeclarativeStyledString(
							Strings.Common.Label.andMore(numTruncatedGoals),
							resources.theme.typography.card.listItem
						)
					)
				)
			}
		}

		return HomeItemViewModel.Card(
			id = ID,
			card = CardViewModel(
				icon = resources.theme.images.goalIcon,
				title = Strings.Home.Goals.title,
				subtitle = null,
				content = CardContentViewModel.ItemList(
					items = goalItems
				),
				clickAction = HomeAction.OpenGoals
			)
		)
	}
}
