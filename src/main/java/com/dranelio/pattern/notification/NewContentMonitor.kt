package com.dranelio.pattern.notification

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.persistence.GroupChatStore
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.MessageStore
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.persistence.TaskStore
import javax.inject.Inject

/**
 * Watches the stores of the active group member's tasks, messages and chats for new content. No
 * part of the app reads from it, so it has only the dependencies its factory supplies.
 */
@Suppress("UNUSED_PARAMETER")
class NewContentMonitor @Inject constructor(
    databaseHelper: PatternDatabaseHelper,
    groupMemberStore: GroupMemberStore,
    taskStore: TaskStore,
    messageStore: MessageStore,
    groupChatStore: GroupChatStore,
    logoutObserver: LogoutObserver,
)
