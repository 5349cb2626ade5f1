/*
 * Opens a task from a notification tap: it reads the task href and options from the launching
 * intent, looks the task up in the local store, and syncs it when needed. It then hands the task
 * to the task router, or to the view-content handler when the router gives no intent. Callers
 * build the launch through newIntent or newPendingIntent, which write extras under the same
 * class-name-prefixed keys that onCreate reads back. The lookup runs in lifecycleScope, and any
 * failure, or a task neither handler takes, sends the user to the home screen with a toast.
 */
package com.dranelio.pattern.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.feature.home.HomeActivityLauncher
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.routing.ViewContentTaskHandler
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import java.io.Serializable
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.launch

class NotificationTaskFinderActivity : AppCompatActivity() {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    internal lateinit var homeActivityLauncher: HomeActivityLauncher

    @Inject
    internal lateinit var taskRouter: TaskRouter

    @Inject
    internal lateinit var taskStore: TaskStore

    @Inject
    internal lateinit var viewContentTaskHandler: ViewContentTaskHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)
        setContentView(R.layout.activity_notification_task_finder)
        analyticsLogger.logOpenActivity(this)
        val taskHref = intent?.getStringExtra(EXTRA_TASK_HREF)
        // The as? cast turns a missing or wrong-typed extra into NotFound, which presents a stored
        // task without syncing it first.
        val syncWhen = intent?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializableExtra(EXTRA_SYNC_WHEN, TaskSyncCondition::class.java)
            } else {
                // The typed getter is only used above API 33.
                @Suppress("DEPRECATION") it.getSerializableExtra(EXTRA_SYNC_WHEN)
            }
        } as? TaskSyncCondition ?: TaskSyncCondition.NotFound
        // A missing intent or extra gives false here, even though newIntent defaults onlyIfActive
        // to true.
        val onlyIfActive = intent?.getBooleanExtra(EXTRA_ONLY_IF_ACTIVE, false) ?: false
        val presentationArgument = intent?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializableExtra(EXTRA_PRESENTATION_ARGUMENT, Serializable::class.java)
            } else {
                // The typed getter is only used above API 33.
                @Suppress("DEPRECATION") it.getSerializableExtra(EXTRA_PRESENTATION_ARGUMENT)
            }
        }
        // Stays -1 when no id was passed and is forwarded unchanged to the task screen.
        val notificationId = intent?.getIntExtra(EXTRA_NOTIFICATION_ID, -1) ?: -1
        // Without an href there is nothing to look up, so the activity closes without showing
        // anything.
        if (taskHref == null) {
            finish()
        } else {
            findAndPresentTask(taskHref, syncWhen, onlyIfActive, presentationArgument, notificationId)
        }
    }

    /**
     * Chooses between the stored copy and a sync. With NotFoundOrCompletedWithoutMeasurements, a
     * stored task that is completed with no measurements is skipped and synced. The same task with
     * one measurement is presented as stored.
     */
    private fun findAndPresentTask(
        taskHref: String,
        syncWhen: TaskSyncCondition,
        onlyIfActive: Boolean,
        presentationArgument: Serializable?,
        notificationId: Int
    ) {
        lifecycleScope.launch {
            try {
                val task = taskStore.fetchTaskForHref(taskHref)
                if (task != null) {
                    when (syncWhen) {
                        TaskSyncCondition.NotFound -> {
                            presentTask(task, notificationId, onlyIfActive, presentationArgument)
                            // Returning here skips the sync below.
                            return@launch
                        }

                        TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements ->
                            if (task.status.matches(TaskStatus.completed) && task.measurements.isEmpty()) {
                                // fall through
                            } else {
                                presentTask(task, notificationId, onlyIfActive, presentationArgument)
                                return@launch
                            }
                    }
                }
                // Reached when the store has no task or the condition fell through, so the synced
                // copy is always the one presented.
                val syncedTask = taskStore.syncTaskForHref(taskHref)
                presentTask(syncedTask, notificationId, onlyIfActive, presentationArgument)
            } catch (t: Throwable) {
                // Cancellation, such as the scope ending with the activity, propagates instead of
                // showing the toast and home screen.
                t.rethrowIfCancellation()
                defaultLogger?.log(this@NotificationTaskFinderActivity, LogLevel.Error, "Could not fetch or sync task for presentation", t)
                showToastAndProceedToHome()
            }
        }
    }

    /**
     * A null intent from the router means it cannot open this task. In that case the view-content
     * handler gets a try, and home is the last resort.
     */
    private fun presentTask(task: Task, notificationId: Int, onlyIfActive: Boolean, presentationArgument: Serializable?) {
        val intent = taskRouter.createTaskCompletionIntentForTask(
            this,
            task,
            AnalyticsLogger.TaskEventFromLocation.notification,
            onlyIfActive,
            presentationArgument,
        )
        if (intent != null) {
            // Passes the notification id under a literal key so the task screen can read it.
            intent.putExtra("NOTIFICATION_ID_PARAM", notificationId)
            startActivity(intent)
            finish()
        } else {
            val handledTask = viewContentTaskHandler.handleTask(
                this@NotificationTaskFinderActivity,
                task,
                AnalyticsLogger.TaskEventFromLocation.notification
            )
            // When the handler accepts the task, this activity is not finished here.
            if (!handledTask) {
                showToastAndProceedToHome()
            }
        }
    }

    private fun showToastAndProceedToHome() {
        // Home is started before finish so the user lands there instead of on whatever was
        // underneath.
        startActivity(homeActivityLauncher.newIntent(this, null))
        Toast.makeText(this, getString(R.string.task_no_longer_available), Toast.LENGTH_LONG).show()
        finish()
    }

    companion object {
        /**
         * Each key carries the fully qualified class name, so these keys cannot collide with
         * plainer extra names from other code.
         */
        private val EXTRA_TASK_HREF = "${NotificationTaskFinderActivity::class.java.name}.EXTRA_TASK_HREF"
        private val EXTRA_SYNC_WHEN = "${NotificationTaskFinderActivity::class.java.name}.EXTRA_SYNC_WHEN"
        private val EXTRA_ONLY_IF_ACTIVE = "${NotificationTaskFinderActivity::class.java.name}.EXTRA_ONLY_IF_ACTIVE"
        private val EXTRA_PRESENTATION_ARGUMENT = "${NotificationTaskFinderActivity::class.java.name}.EXTRA_PRESENTATION_ARGUMENT"
        private val EXTRA_NOTIFICATION_ID = "${NotificationTaskFinderActivity::class.java.name}.EXTRA_NOTIFICATION_ID"

        @JvmStatic
        fun newIntent(
            context: Context,
            taskHref: String,
            syncWhen: TaskSyncCondition = TaskSyncCondition.NotFound,
            onlyIfActive: Boolean = true,
            presentationArgument: Serializable? = null,
            notificationId: Int,
        ): Intent {
            // The keys written here must match the ones onCreate reads, or the values fall back to
            // their defaults there.
            val intent = Intent(context, NotificationTaskFinderActivity::class.java)
            intent.putExtra(EXTRA_TASK_HREF, taskHref)
            intent.putExtra(EXTRA_SYNC_WHEN, syncWhen)
            intent.putExtra(EXTRA_ONLY_IF_ACTIVE, onlyIfActive)
            intent.putExtra(EXTRA_PRESENTATION_ARGUMENT, presentationArgument)
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            return intent
        }

        @JvmStatic
        fun newPendingIntent(
            context: Context,
            taskHref: String,
            syncWhen: TaskSyncCondition = TaskSyncCondition.NotFound,
            onlyIfActive: Boolean = true,
            presentationArgument: Serializable? = null,
            notificationId: Int,
        ): PendingIntent {
            val intent = newIntent(context, taskHref, syncWhen, onlyIfActive, presentationArgument, notificationId)
            // Use a random request code so that pending intents are not reused.
            val requestCode = Random().nextInt()
            // Android matches pending intents while ignoring extras, so two notifications for this
            // activity with the same code would share one PendingIntent. FLAG_UPDATE_CURRENT would
            // then overwrite the first notification's href. With random codes that happens only on
            // a collision.
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
