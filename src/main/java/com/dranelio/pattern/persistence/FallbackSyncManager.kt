package com.dranelio.pattern.persistence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranelio.pattern.auth.LogoutController
import com.dranelio.pattern.notification.PatternFirebaseMessagingService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

/**
 * After a task is completed, this waits briefly for the server to push changes to the task list,
 * plan and user. If a matching push does not arrive within 5 seconds, it syncs that resource
 * itself.
 */
@Singleton
class FallbackSyncManager @Inject constructor(
    context: Context,
    private val taskStore: TaskStore,
    private val userSync: UserSync,
    private val groupMemberSync: GroupMemberSync,
    private val planSync: PlanSync,
    private val scope: CoroutineScope
) {
    companion object {
        private val durationToWaitForTaskListPush: Duration = Duration.ofSeconds(5)
        private var durationToWaitForUserPush: Duration = Duration.ofSeconds(5)
        private var durationToWaitForPlanPush: Duration = Duration.ofSeconds(5)
    }

    private var jobExpectingTaskListPush: Job? = null
    private var jobExpectingUserPush: Job? = null
    private var jobExpectingPlanPush: Job? = null

    init {
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Logging out cancels pending fallback syncs so none of them start afterwards.
                cancelAllJobs()
            }
        }, IntentFilter(LogoutController.ACTION_LOGOUT))
    }

    fun onTaskCompleted() {
        // Cancelling first means repeated completions restart the 5-second window instead of
        // queuing duplicate syncs.
        cancelAllJobs()
        expectTaskListPush()
        expectPlanPush()
        expectUserPush()
    }

    fun onPushNotificationReceived(
        resourcesChanged: List<PatternFirebaseMessagingService.ResourceChanged>
    ) {
        // A push for either userState or task covers the task list.
        if (resourcesChanged.any { it == PatternFirebaseMessagingService.ResourceChanged.userState ||
                    it == PatternFirebaseMessagingService.ResourceChanged.task }) {
            jobExpectingTaskListPush?.cancel()
            jobExpectingTaskListPush = null
        }

        if (resourcesChanged.contains(PatternFirebaseMessagingService.ResourceChanged.plan)) {
            jobExpectingPlanPush?.cancel()
            jobExpectingPlanPush = null
        }

        if (resourcesChanged.contains(PatternFirebaseMessagingService.ResourceChanged.user)) {
            jobExpectingUserPush?.cancel()
            jobExpectingUserPush = null
        }
    }

    /**
     * Joining a finished or cancelled job returns at once, and a null job is skipped.
     */
    suspend fun waitForPendingSyncs() {
        // Wait for any pending fallback syncs to finish
        jobExpectingTaskListPush?.join()
        jobExpectingPlanPush?.join()
        jobExpectingUserPush?.join()
    }

    /**
     * A job is not cleared when it finishes, so these flags stay true until the next cancel.
     */
    val hasPendingTaskListSync get() = jobExpectingTaskListPush != null

    val hasPendingPlanSync get() = jobExpectingPlanPush != null

    val hasPendingUserSync get() = jobExpectingUserPush != null

    private fun expectTaskListPush() {
        this.jobExpectingTaskListPush = scope.launch {
            delay(durationToWaitForTaskListPush.toMillis())
            ensureActive()
            val userGroupMember = groupMemberSync.blockingLatest()
            (userGroupMember ?: listOf()).forEach {
                // Each group member's tasks sync in a child coroutine, so they run concurrently.
                // The parent job, and any join on it, finishes only after all of them.
                launch {
                    taskStore.syncRelevantTasks(it.href)
                }
            }
        }
    }

    private fun expectPlanPush() {
        this.jobExpectingPlanPush = scope.launch {
            delay(durationToWaitForPlanPush.toMillis())
            ensureActive()
            planSync.sync(null)
        }
    }

    private fun expectUserPush() {
        this.jobExpectingUserPush = scope.launch {
            delay(durationToWaitForUserPush.toMillis())
            ensureActive()
            userSync.sync(null)
        }
    }

    private fun cancelAllJobs() {
        jobExpectingTaskListPush?.cancel()
        jobExpectingTaskListPush = null
        jobExpectingPlanPush?.cancel()
        jobExpectingPlanPush = null
        jobExpectingUserPush?.cancel()
        jobExpectingUserPush = null
    }
}
