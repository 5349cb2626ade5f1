/*
 * Turns one message into a dismissible home card. Icon and title fall back by category. The
 * subtitle is a timestamp whose format depends on the send day. The body is rich text in which the
 * "a" named style marks links. Unread messages carry an appear action, and a message URL becomes
 * the click action.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.message.MessageCategory
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

class MessageHomeItemProducer(
	private val resources: HomeResources
) {
	fun produceItem(context: HomeContext, message: Message): HomeItemViewModel {
		// Unknown categories use the info icon.
		val icon = resources.theme.images.messageIcon(message.category.knownOr(MessageCategory.info))

		// Title order: the message's own title, then the known category's user-facing string, then
		// a generic "message" label.
		val title = message.title?.let { StringResource.forString(it) }
			?: message.category.knownOrNull?.userFacingString
			?: Strings.Common.Label.message

		// Uses the created time when there is no sent time.
		val sent = message.sent ?: message.created

		// Messages sent today show only the time. Older ones show a relative or an absolute date
		// and time, chosen by the context flag.
		val timestamp = when {
			sent.toLocalDate() == context.today -> resources.formatters.date.shortTime.format(sent)
			context.useRelativeDateFormatting -> resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(sent)
			else -> resources.formatters.date.shortDateAndTime.format(sent)
		}

		val content = CardContentViewModel.RichText(
			text = DeclarativeStyledString(
				string = StringResource.forString(message.message),
				baseStyle = resources.theme.typography.card.message.text,
				namedStyles = mapOf("a" to resources.theme.typography.card.message.link)
			)
		)

		// Only unviewed messages, with viewed null, get a ReadMessage appear action; read ones get
		// none.
		val action = if (message.viewed == null) { HomeAction.ReadMessage(message.uuid) } else null
		val linkAction = message.url?.let { HomeAction.OpenLink(url = it) }

		// The message uuid is both the card id and the dismiss target, so each message is its own
		// card.
		return HomeItemViewModel.Card(
			id = message.uuid,
			card = CardViewModel(
				icon = icon,
				title = title,
				subtitle = timestamp,
				content = content,
				appearAction = action,
				clickAction = linkAction
			),
			dismissAction = HomeAction.DismissMessage(message.uuid)
		)
	}
}
