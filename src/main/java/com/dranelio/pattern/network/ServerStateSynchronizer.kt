package com.dranelio.pattern.network

import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.notification.ChatNotificationProducer
import com.dranelio.pattern.notification.PatternFirebaseMessagingService
import com.dranelio.pattern.notification.TaskNotificationProducer
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.ChallengeSync
import com.dranelio.pattern.persistence.FallbackSyncManager
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.GroupMemberGoalSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.MessageSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.security.SecureStorage

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

/**
 * Handles synchronizing group members, tasks, challenges, and user information based on
 * certain events such as app launch, or a push notification, and other server data
 * fetches as necessary
 */
@Singleton
class ServerStateSynchronizer @Inject constructor(
    private val secureStorage: SecureStorage,
    private val taskStore: TaskStore,
    private val adHocTaskTemplateSync: AdHocTaskTemplateSync,
    private val challengeSync: ChallengeSync,
    private val userSync: UserSync,
    private val groupMemberSync: GroupMemberSync,
    private val planSync: PlanSync,
    private val messageSync: MessageSync,
    private val groupChatSync: GroupChatSync,
    private val groupMemberGoalSync: GroupMemberGoalSync,
    private val fallbackSyncManager: FallbackSyncManager,
    internal val taskNotificationProducer: TaskNotificationProducer,
    internal val chatNotificationProducer: ChatNotificationProducer,
    private val scope: CoroutineScope
) {
    /**
     * Only completed task syncs change notifications; user updates and sync starts are ignored
     * here.
     */
    private val taskSyncListener = object : TaskStore.SyncListener {
        override fun onUserUpdate(tasks: List<Task>) {}

        override fun onStarted(request: TaskStore.SyncRequest) {}

        override fun onCompleted(request: TaskStore.SyncRequest, result: TaskStore.SyncResult) {
            // Only refresh notifications if the current day has been synced
            val today = LocalDate.now()
            // A sync whose range leaves out today, or that did not complete, keeps the current
            // task notifications.
            if (request.dateRange.contains(today) && result is TaskStore.SyncResult.Completed) {
                scope.launch {
                    taskNotificationProducer.updateNotifications()
                }
            }
        }
    }

    /**
     * Every user sync result refreshes task notifications in the injected scope.
     */
    private val userSyncListener = object : SyncManager.Listener<User> {
        override fun onSync(data: User) {
            scope.launch {
                taskNotificationProducer.updateNotifications()
            }
        }
    }

    /**
     * Every group chat sync result refreshes chat notifications, including an empty list.
     */
    private val groupChatSyncListener = object : SyncManager.Listener<List<GroupChat>> {
        override fun onSync(data: List<GroupChat>) {
            scope.launch {
                chatNotificationProducer.updateNotifications()
            }
        }
    }

    /**
     * Listeners are registered once for the singleton. Sync results that arrive before
     * onSessionStarted still refresh notifications.
     */
    init {
        taskStore.addListener(taskSyncListener)
        userSync.addListener(userSyncListener)
        groupChatSync.addListener(groupChatSyncListener)
    }

    /**
     * This should be called immediately after the user session as started. Initiates:
     *  - tasks
     *  - ad-hoc templates
     *  - challenges
     *  - user profile (long lived)
     *  - group (long lived)
     *  - plan (long lived)
     *  - messages (long lived)
     *  - group chats (longed lived, if applicable)
     */
    fun onSessionStarted() {
        // Without a stored session token nothing is synced. The same guard opens every public
        // entry point.
        if (!secureStorage.contains(SecureStorage.Key.SessionToken)) return

        syncAllRelevantTasks()
        adHocTaskTemplateSync.sync(null)
        challengeSync.sync(null)
        userSync.sync(null)
        groupMemberSync.sync(null)
        planSync.sync(null)
        messageSync.sync(null)

        // Group chats are synced only when userSync reports chat for the user.
        if (userSync.hasChat()) {
            groupChatSync.sync(null)
        }
    }

    /**
     * This should be called when the app is resumed (i.e. it is launched, or comes to the foreground
     * after it is minimized). Initiates:
     *  - tasks
     *  - ad-hoc templates
     *  - user profile (long lived)
     *  - group (long lived)
     *  - plan (long lived)
     *  - messages (long lived)
     */
    fun onResume() {
        // Challenges and group chats are not synced on resume. They are synced on session start or
        // by push.
        if (!secureStorage.contains(SecureStorage.Key.SessionToken)) return

        syncAllRelevantTasks()
        adHocTaskTemplateSync.sync(null)
        userSync.sync(null)
        groupMemberSync.sync(null)
        planSync.sync(null)
        messageSync.sync(null)
    }

    /**
     * This should be called after receiving a push notification. Initiates:
     *  - Resource specific requests based on the notification payload
     */
    fun onPushNotification(resourcesChanged: List<PatternFirebaseMessagingService.ResourceChanged>) {
        if (!secureStorage.contains(SecureStorage.Key.SessionToken)) return

        // The fallback manager sees the whole batch, including kinds handled by no branch below.
        fallbackSyncManager.onPushNotificationReceived(resourcesChanged)
        // Each entry is handled on its own, so one batch can start the same sync twice. For
        // example, user and groupMember both call groupMemberSync.
        resourcesChanged.forEach { changed ->
            when (changed) {
                PatternFirebaseMessagingService.ResourceChanged.user -> {
                    userSync.sync(null)
                    groupMemberSync.sync(null)
                }

                PatternFirebaseMessagingService.ResourceChanged.groupMember -> {
                    groupMemberSync.sync(null)
                }

                // A user state change refreshes the user and also the tasks of every group member.
                PatternFirebaseMessagingService.ResourceChanged.userState -> {
                    userSync.sync(null)
                    syncAllRelevantTasks()
                }

                PatternFirebaseMessagingService.ResourceChanged.task -> {
                    syncAllRelevantTasks()
                }

                PatternFirebaseMessagingService.ResourceChanged.plan -> {
                    planSync.sync(null)
                }

                PatternFirebaseMessagingService.ResourceChanged.message -> {
                    messageSync.sync(null)
                }

                PatternFirebaseMessagingService.ResourceChanged.groupChat -> {
                    groupChatSync.sync(null)
                }

                PatternFirebaseMessagingService.ResourceChanged.goal -> {
                    groupMemberGoalSync.sync(null)
                }

                else -> {}
            }
        }
    }

    /**
     * This should be called after a locale change. Initiates:
     *  - Resources that have different translated text (labels, etc) from the server
     */
    fun onLocaleChange() {
        // Only resources with server-translated text are fetched again after a locale change.
        if (!secureStorage.contains(SecureStorage.Key.SessionToken)) return

        syncAllRelevantTasks()
        adHocTaskTemplateSync.sync(null)
        planSync.sync(null)
    }

    /**
     * Blocks the caller until groupMemberSync gives its latest value. Null means no members, so no
     * task fetch starts. Members added after this read wait for the next call.
     */
    private fun syncAllRelevantTasks() {
        var groupMembers = groupMemberSync.blockingLatest() ?: emptyList()
        // Launches one fetch per member in the given scope; none of the launches are awaited
        groupMembers.forEach { member ->
            scope.launch {
                // Each member's tasks are fetched by its href, so the fetches run independently
                // and may finish in any order.
                taskStore.syncRelevantTasks(member.href)
            }
        }
    }
}
