/*
 * Input snapshot for HomeFeedBuilder.createFeed: raw tasks, messages, chats and goals, two notice
 * counts, and a flag handed to every task card.
 */
package com.dranelio.pattern.adapter.home

import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.model.task.Task

data class HomeFeedContext(
	val tasks: List<Task>,
	val messages: List<Message>,
	val chats: List<GroupChat>,
	val goals: List<GroupMemberGoal>,
	val failedTaskUpdateCount: Int,
	val unverifiedMeasurementCount: Int,
	val preventFailedTaskCompletion: Boolean
)
