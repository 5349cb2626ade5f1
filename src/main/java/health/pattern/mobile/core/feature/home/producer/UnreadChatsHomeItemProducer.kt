/*
 * Collects all chats with unread messages into one dismissible home card. It keeps chats with a
 * positive unread count and hides the card if it was dismissed at or after the newest message
 * among them. It then picks single-chat or multi-chat wording for the title, the body and the
 * click target.
 */
package health.pattern.mobile.core.feature.home.producer

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

class UnreadChatsHomeItemProducer(
	private val resources: HomeResources,
) {
	companion object{
		const val ID = "unreadChats"
	}

	fun produceItem(context: HomeContext): HomeItemViewModel? {
		// A missing subscription counts as zero unread.
		val chats = context.chats
			.filter { (it.subscription?.unreadCount ?: 0) > 0 }
			.ifEmpty { null } ?: return null

		val latestMessageDate = chats.mapNotNull {
			it.latestMessage?.createTime
		}.maxOrNull()

		// The card is hidden only when a dismissal time exists and is at or after the newest
		// message. If no chat has a message time, the card shows even after a dismissal.
		if (context.lastChatCardDismissal?.let { latestMessageDate != null && it >= latestMessageDate } == true) {
			return null
		}

		val title = if (chats.size == 1) {
			Strings.Chat.UnreadNotification.singleChatTitle(StringResource.forString(chats.first().name.orEmpty()))
		} else {
			Strings.Chat.UnreadNotification.multipleChatsTitle
		}

		// Example: chats with 2 and 3 unread give 5.
		val numMessages = chats.sumOf { it.subscription?.unreadCount ?: 0 }
		val chatNames = chats.map { StringResource.forString(it.name.orEmpty()) }

		// A single chat with exactly one unread message shows that message's text. Otherwise, or
		// if it has no latest message text, the body is a count sentence naming the chat.
		val body = if (chats.size == 1) {
			chats.first().latestMessage?.message?.let { lastMessage ->
				if (numMessages == 1) {
					StringResource.forString(lastMessage)
				} else {
					Strings.Chat.UnreadNotification.singleChatText(numMessages, chatNames.first())
				}
			} ?: Strings.Chat.UnreadNotification.singleChatText(numMessages, chatNames.first())
		} else {
			// Example: for chats A, B and C, the names are passed as "A, B" and then "C".
			Strings.Chat.UnreadNotification.multipleChatsText(
				numMessages,
				StringResource.joining(StringResource.forString(", "), chatNames.dropLast(1)),
				chatNames.last()
			)
		}

		// One chat opens that chat directly; several open the chat list.
		return HomeItemViewModel.Card(
			id = ID,
			card = CardViewModel(
				icon = resources.theme.images.chatIcon,
				title = title,
				subtitle = null,
				content = CardContentViewModel.Text(
					text = body
				),
				clickAction = if (chats.size == 1) HomeAction.OpenChat(chatUuid = chats.first().uuid) else HomeAction.OpenChatList
			),
			dismissAction = HomeAction.DismissUnreadChats
		)
	}
}
