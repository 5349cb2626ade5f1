/*
 * Base activity for task completion screens. On first creation it reads TaskCompletionData from
 * the launch intent and cancels the notification whose id came with it. On recreation it restores
 * that data from the saved state instead. It then resolves the task, first from the in-memory
 * reference and otherwise by fetching it from TaskStore. Subclasses read the result through task,
 * and isTaskRequired decides whether a missing task is an error. The in-memory reference is
 * cleared only when the activity is destroyed without a configuration change.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.app.NotificationManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater
import com.dranelio.pattern.persistence.updater.TaskUpdater
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

abstract class TaskCompletionActivity : AppCompatActivity(), StatefulInstance by statefulInstance() {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Stays null when there is no completion data or the task could not be found.
     */
    protected var nonRequiredTask: Task? = null
    /**
     * Throws a NullPointerException if read while no task is loaded, for example before onCreate
     * or in a subclass that sets isTaskRequired to false.
     */
    val task: Task
        get() = nonRequiredTask!!
    protected open val isTaskRequired = true

    /**
     * Falls back to home when no completion data is present.
     */
    protected val openedFrom: AnalyticsLogger.TaskEventFromLocation
        get() = taskCompletionData?.openedFrom ?: AnalyticsLogger.TaskEventFromLocation.home

    @Inject
    lateinit var taskStore: TaskStore

    @Inject
    lateinit var taskUpdater: TaskUpdater

    @Inject
    lateinit var standaloneMeasurementUpdater: StandaloneMeasurementUpdater

    /**
     * Held through nullableState, so saveInstanceState and restoreInstanceState move it in and out
     * of the Bundle via ParcelableBundler.
     */
    private var taskCompletionData: TaskCompletionData? by nullableState(ParcelableBundler(TaskCompletionData::class.java))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before loadTask, which uses taskStore.
        Application.instance.coreComponent.inject(this)

        val intent = intent
        if (savedInstanceState == null && intent != null) {
            taskCompletionData = TaskCompletionData.fromIntent(intent)

            try {
                // -1 is the default for a missing extra and is mapped to null, so nothing is
                // cancelled in that case.
                val notificationId = intent.getIntExtra("NOTIFICATION_ID_PARAM", -1).takeIf { it != -1 }

                if (notificationId != null) {
                    getSystemService(NotificationManager::class.java).cancel(notificationId)
                }
            } catch (e: Exception) {
                // A failed cancel is only logged, and creation continues.
                defaultLogger?.log(this, LogLevel.Info, "It wasn't necessary or possible to cancel a notification", e)
            }
        } else if (savedInstanceState != null) {
            // Only the completion data comes back from the bundle; the task itself is loaded again
            // below.
            restoreInstanceState(savedInstanceState)
        }

        // A failed load finishes the activity and returns, so the required-task check below is
        // never reached in that case.
        if (taskCompletionData != null && !loadTask()) {
            val message = "Cannot load task for ref: ${taskCompletionData?.taskRef}"

            defaultLogger?.log(this, LogLevel.Error, message, null)
            finish()
            return
        }

        // A null task reaches this check only when there is no completion data at all.
        if (nonRequiredTask == null && isTaskRequired) {
            throw IllegalStateException("TaskCompletionActivity created without a task. Override isTaskRequired if a task is not always needed")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when the activity is destroyed for recreation, so the in-memory task is kept.
        if (!isChangingConfigurations) taskCompletionData?.apply { TaskCompletionData.clearTaskRef(taskRef) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    private fun loadTask(): Boolean {
        val taskRef = this.taskCompletionData?.taskRef ?: return false
        // The in-memory lookup comes first, so a task still held in memory is reused without a
        // fetch.
        nonRequiredTask = TaskCompletionData.getTaskFromRef(taskRef)

        // Not held in memory, so fetch it from the store
        if (nonRequiredTask == null) {
            try {
                val taskHref = taskRef.key
                // runBlocking makes onCreate wait on the calling thread until the fetch returns.
                nonRequiredTask = runBlocking { taskStore.fetchTaskForHref(taskHref, true) }
            } catch (e: Throwable) {
                // Any throwable is logged and leaves the task null, so loadTask returns false.
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch task", e)
            }
        }

        return nonRequiredTask != null
    }

}
