/*
 * Adapts one Message to the CardContent interface for the home feed. The card is a dismissable
 * single-label card whose icon comes from the message category, whose title comes from the message
 * and whose subtitle is its time.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View
import com.dranelio.pattern.extension.imageResource
import com.dranelio.pattern.model.message.Message
import health.pattern.mobile.core.model.message.MessageCategory
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.card.MessageCardContentView

class MessageCardContent(
	val message: Message
) : CardContent {
	override val accentColor: Nothing? = null

	override val isDismissable: Boolean = true

	/**
	 * The message uuid is the card's identity, the same uuid the feed uses to break sort ties.
	 */
	override val uniqueIdentifier: String
		get() = message.uuid

	/**
	 * A category that is not known falls back to the info icon.
	 */
	override val cardIcon: Int
		get() = message.category.knownOr(MessageCategory.info).imageResource

	override val accessoryIcon: Int = 0

	override val statusIcon: Int = 0

	override fun contentType(): CardContentType {
		return CardContentType.SingleLabel
	}

	override fun title(context: Context): CharSequence? {
		return message.getCardTitle(context)
	}

	override fun subtitle(context: Context, listContext: CardListContext): CharSequence {
		// The time shown is the sent time, or the created time if the message has no sent time,
		// matching the feed's sort key.
		return DateUtils.relativeDateUpToOneDay(message.sent ?: message.created, DateUtils.RelativeStyle.TimeOnlyForToday)
	}

	override fun configureCardContentView(contentView: View) {
		(contentView as? MessageCardContentView)?.configureWithMessageCardContent(this)
	}
}
