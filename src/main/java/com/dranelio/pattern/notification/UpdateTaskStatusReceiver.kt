package com.dranelio.pattern.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * Broadcast receiver for updating the status of a task.
 *
 * Some task types may expose an action in their notification that doesn't launch the task itself, but instead
 * modifies its status directly. This broadcast receiver performs that action.
 */
class UpdateTaskStatusReceiver : BroadcastReceiver() {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    internal lateinit var taskStore: TaskStore

    @Inject
    internal lateinit var taskUpdater: TaskUpdater

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context, intent: Intent) {
        // Injected on receipt rather than at construction, since a receiver declared in the
        // manifest may be created before the Application has built its graph.
        Application.instance.coreComponent.inject(this)

        // Parse extras from intent.
        val taskHref = intent.getStringExtra(EXTRA_TASK_HREF) ?: throw IllegalArgumentException("Missing argument: task HREF")
        // The typed overload takes a raw class, so the generic argument is restored by an
        // unchecked cast, which is why the suppression sits on onReceive. A missing extra throws
        // out of onReceive.
        val taskStatus: ServerEnum<TaskStatus> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_TASK_STATUS, ServerEnum::class.java) as ServerEnum<TaskStatus>? ?: throw IllegalArgumentException("Missing argument: task status")
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ServerEnum<TaskStatus>>(EXTRA_TASK_STATUS) ?: throw IllegalArgumentException("Missing argument: task status")
        }
        val taskType: ServerEnum<TaskType> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_TASK_TYPE, ServerEnum::class.java) as ServerEnum<TaskType>? ?: throw IllegalArgumentException("Missing argument: task type")
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ServerEnum<TaskType>>(EXTRA_TASK_TYPE) ?: throw IllegalArgumentException("Missing argument: task type")
        }

        // -1 is the default when the extra is absent and means there is nothing to cancel.
        // newIntent always supplies an id.
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        if (notificationId != -1) {
            // Cancel this specific notification now, without waiting for the updated notification.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }

        // The lookup and update run on the application's scope, so onReceive returns before they
        // finish.
        Application.instance.scope.launch {
            // Find this task in storage.
            val task = taskStore.fetchTaskForHref(taskHref)
            // With no stored task for this href, nothing is logged to analytics and no update is
            // sent.
            if (task == null) {
                defaultLogger?.log(this@UpdateTaskStatusReceiver, LogLevel.Warn, "Could not find task with HREF $taskHref", null)
                return@launch
            }

            when (taskStatus.knownOrNull) {
                TaskStatus.completed -> {
                    analyticsLogger.logEvent(
                        AnalyticsLogger.TaskEvent.complete,
                        taskType,
                        taskHref,
                        adHoc = task.adHoc,
                        measurements = null,
                        from = AnalyticsLogger.TaskEventFromLocation.notification
                    )
                }
                TaskStatus.refused -> {
                    analyticsLogger.logEvent(
                        AnalyticsLogger.TaskEvent.refuse,
                        taskType,
                        taskHref,
                        adHoc = task.adHoc,
                        measurements = null,
                        from = AnalyticsLogger.TaskEventFromLocation.notification
                    )
                }
                else -> {
                    // Other statuses, including unrecognised raw values, only get a warning. The
                    // update below is still applied with that status.
                    defaultLogger?.log(this@UpdateTaskStatusReceiver, LogLevel.Warn, "Unexpected task status: ${taskStatus.rawValue}", null)
                }
            }

            val now = Instant.now()
            val update = TaskUpdate(
                createTime = now,
                href = taskHref,
                isNewAdHoc = false,
                status = taskStatus,
                finishTime = Instant.now(),
                measurements = null,
                containsValidMeasurements = false
            )

            taskUpdater.updateTask(task, update, AnalyticsLogger.TaskEventFromLocation.notification)
        }
    }

    companion object {
        /**
         * The keys are prefixed with the receiver's qualified name so they can't clash with other
         * extras in the same intent.
         */
        private val EXTRA_TASK_HREF: String = "${UpdateTaskStatusReceiver::class.qualifiedName}.EXTRA_TASK_HREF"
        private val EXTRA_TASK_STATUS: String = "${UpdateTaskStatusReceiver::class.qualifiedName}.EXTRA_TASK_STATUS"
        private val EXTRA_TASK_TYPE: String = "${UpdateTaskStatusReceiver::class.qualifiedName}.EXTRA_TASK_TYPE"
        private val EXTRA_NOTIFICATION_ID: String = "${UpdateTaskStatusReceiver::class.qualifiedName}.EXTRA_NOTIFICATION_ID"

        /**
         * Creates an intent that can be sent as a notification action to initiate a status change for a task.
         *
         * @param taskHref the HREF of the task to change
         * @param taskStatus the status the task should have after the action occurs
         * @param taskType the type of the task to update
         * @param notificationId notification id to clear when the broadcast is processed
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            taskHref: String,
            taskStatus: ServerEnum<TaskStatus>,
            taskType: ServerEnum<TaskType>,
            notificationId: Int
        ) = Intent(context, UpdateTaskStatusReceiver::class.java).apply {
            // Status and type are written as parcelables and read back in onReceive with
            // getParcelableExtra.
            putExtra(EXTRA_TASK_HREF, taskHref)
            putExtra(EXTRA_TASK_STATUS, taskStatus as Parcelable)
            putExtra(EXTRA_TASK_TYPE, taskType as Parcelable)
            putExtra(EXTRA_NOTIFICATION_ID, notificationId)
        }
    }
}
