/*
 * Builds the ordered list of home-screen sections from one HomeFeedContext snapshot. createFeed
 * first sorts tasks into buckets, then adds sections in a fixed order: notices, messages, goals,
 * tips, to-do, upcoming and past. A bucket that ends up empty adds no section. Message expiry and
 * goal dates are checked against referenceInstant, and the chat card also depends on the last
 * dismissal time read from GroupChatSync.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import androidx.core.content.ContextCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.model.chat.UnreadChats
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.model.message.collapsed
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.GroupChatSync
import health.pattern.mobile.core.model.goal.GroupMemberGoalStatus
import health.pattern.mobile.core.resource.ColorResource
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

@Singleton
class HomeFeedBuilder @Inject constructor(private val groupChatSync: GroupChatSync) {

	/**
	 * Acts as "now" for message expiry and goal dates. It defaults to the moment this singleton
	 * was created and is only read by createFeed, never reset by it, so callers set it before
	 * building.
	 */
	var referenceInstant: Instant = Instant.now()

	fun createFeed(context: Context, feedContext: HomeFeedContext): List<Section> {
		val result = mutableListOf<Section>()
		// The date is taken in the device's default zone, so the day boundary for goal start and
		// end dates follows the system time zone.
		val today = referenceInstant.atZone(ZoneId.systemDefault()).toLocalDate()
		val tipTasks = mutableListOf<Task>()
		val todoTasks = mutableListOf<Task>()
		val optionalTasks = mutableListOf<Task>()
		val upcomingTasks = mutableListOf<Task>()
		val pastTasks = mutableListOf<Task>()

		for (task in feedContext.tasks) {
			// Branch order matters. A dismissed task is dropped even if it is a tip or in its
			// window. A terminal task fails every earlier branch and lands in past, as does an
			// unfinished one with a finishTime set.
			when {
				// skipping dismissed tasks
				task.dismissalTime != null -> {}
				task.isTip && !task.isTerminal -> {
					tipTasks.add(task)
				}
				task.isInWindow && !task.isTerminal -> {
					if (task.optional) {
						optionalTasks.add(task)
					} else {
						todoTasks.add(task)
					}
				}
				// not finished and not yet in its window
				task.finishTime == null && !task.isTerminal ->
					upcomingTasks.add(task)
				// finished in the past or in an end state
				else ->
					pastTasks.add(task)
			}
		}

		// Tips, required and optional tasks sort by soonest end time, upcoming tasks by soonest
		// start, and past tasks by most recent finish or end time.
		tipTasks.sortWith(Task.Comparator.earliestEndTime)
		todoTasks.sortWith(Task.Comparator.earliestEndTime)
		optionalTasks.sortWith(Task.Comparator.earliestEndTime)
		upcomingTasks.sortWith(Task.Comparator.earliestStartTime)
		pastTasks.sortWith(Task.Comparator.latestFinishOrEndTime)

		// A chat counts as unread only when it has a subscription with an unread count above zero;
		// a null subscription or count is skipped.
		val unreadChatList = feedContext.chats.filter { it.subscription?.unreadCount?.let { unreadCount -> unreadCount > 0 } == true }
		// This is null rather than an empty holder, so the chat-card check below short-circuits
		// when nothing is unread.
		val unreadChats = if (unreadChatList.isNotEmpty()) UnreadChats(unreadChatList) else null
		val chatCardDismissalTime = groupChatSync.lastChatCardDismissal

		val noticeCards = mutableListOf<Card>()
		if (feedContext.failedTaskUpdateCount > 0) {
			noticeCards += Card.Notice(
				NoticeCardIdentifier.FailedTaskUpdates,
				ColorResource.forId(R.color.cardErrorNoticeBackground),
				ContextCompat.getDrawable(context, R.drawable.ic_error_outline_white_48dp),
				context.getString(R.string.failed_task_updates_notice)
			)
		}

		if (feedContext.unverifiedMeasurementCount > 0) {
			noticeCards += Card.Notice(
				NoticeCardIdentifier.UnverifiedMeasurements,
				ColorResource.forThemeAttribute(com.google.android.material.R.attr.colorPrimary, R.color.primary),
				ContextCompat.getDrawable(context, R.drawable.ic_error_outline_white_48dp),
				context.resources.getQuantityString(R.plurals.unverified_measurements_notice, feedContext.unverifiedMeasurementCount, feedContext.unverifiedMeasurementCount)
			)
		}

		if (noticeCards.isNotEmpty()) {
			result += Section(Section.Name.Empty, noticeCards)
		}

		val messageCards = mutableListOf<Card>()
		// The chat card shows only when wasUpdatedAfter reports activity after the last chat-card
		// dismissal, so a dismissed card stays hidden until that check passes.
		if (unreadChats != null && unreadChats.wasUpdatedAfter(chatCardDismissalTime)) {
			messageCards.add(Card.Regular(ChatCardContent(unreadChats)))
		}

		// drop dismissed or expired messages, then collapse & sort
		val visibleMessages = feedContext.messages.filter { message ->
			val expirationDuration = message.expiresAfterSeconds?.let { Duration.ofSeconds(it.toLong()) } ?: Duration.ofDays(5)
			// Messages without expiresAfterSeconds last 5 days. One created Monday 10:00 still
			// shows at Saturday 09:59 and is dropped from Saturday 10:00, because isAfter is
			// strict. Dismissed messages are always dropped.
			message.dismissed == null && message.created
				.plus(expirationDuration)
				.isAfter(referenceInstant)
		}
		// Messages are collapsed before sorting, so the comparator orders only the collapsed
		// result.
		val sortedMessages = visibleMessages
			.collapsed()
			.sortedWith(messageComparator)

		messageCards += sortedMessages.map { message ->
			Card.Regular(MessageCardContent(message))
		}

		// When present, the chat card always leads the Messages section, ahead of the sorted
		// message cards.
		if (messageCards.isNotEmpty()) {
			result += Section(Section.Name.Messages, messageCards)
		}

		val goalCards = feedContext.goals
			.filter { goal ->
				val startDate = goal.startDate
				val endDate = goal.endDate
				// A goal with no start date never shows. Otherwise it must be active, have started
				// by today, and have no end date or an end date of today or later.
				goal.status.matches(GroupMemberGoalStatus.active) && startDate != null && startDate <= today && (endDate == null || endDate >= today)
			}

		if (goalCards.isNotEmpty()) {
			// All matching goals share one card instead of one card each.
			result += Section(Section.Name.Goals, listOf(Card.Regular(GoalsCardContent(goalCards))))
		}

		val preventFailedTaskCompletion = feedContext.preventFailedTaskCompletion
		if (tipTasks.isNotEmpty()) {
			result += Section(Section.Name.Tips, tipTasks.map { Card.Regular(TaskCardContent(it, preventFailedTaskCompletion)) })
		}

		// Required tasks come first and optional ones follow, each group keeping its
		// earliest-end-time order, all in one To Do section.
		val todoOptionalTasks = mutableListOf<Task>()
		todoOptionalTasks.addAll(todoTasks)
		todoOptionalTasks.addAll(optionalTasks)

		if (todoOptionalTasks.isNotEmpty()) {
			result += Section(Section.Name.ToDo, todoOptionalTasks.map { Card.Regular(TaskCardContent(it, preventFailedTaskCompletion)) })
		}

		if (upcomingTasks.isNotEmpty()) {
			result += Section(Section.Name.Upcoming, upcomingTasks.map { Card.Regular(TaskCardContent(it, preventFailedTaskCompletion)) })
		}

		if (pastTasks.isNotEmpty()) {
			result += Section(Section.Name.Past, pastTasks.map { Card.Regular(TaskCardContent(it, preventFailedTaskCompletion)) })
		}

		return result
	}

	/**
	 * The sort key is the sent time, or the created time when the message has no sent time,
	 * matching the time MessageCardContent shows as its subtitle.
	 */
	companion object {
		// newest first, ties broken by uuid descending
		private val messageComparator = compareByDescending<Message> { it.sent ?: it.created }.thenByDescending { it.uuid }
	}
}
