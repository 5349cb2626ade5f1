/*
 * Turns today's not-completed tasks into at most three local notifications: a reminder or warning,
 * a failure summary and a tip. It then re-arms an alarm so the update runs again at the next
 * relevant moment. updateNotifications fetches the tasks and puts each one in a group by the
 * notification of it that has already fired. It sorts each group and reduces it to a fingerprint
 * string of task hrefs. A group is redrawn only when its fingerprint differs from the one saved in
 * default shared preferences, so a rerun with nothing changed posts nothing. The next check is the
 * earliest of future task events, the user's wake time and the start of tomorrow. cancelNextCheck
 * and scheduleNextCheck both use one broadcast PendingIntent for it.
 */
package com.dranelio.pattern.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.NotificationTaskFinderActivity
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.setExactIfPossible
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskNotification
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DateUtils
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.toLocalDate
import java.util.Random
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * Keeps no mutable fields; the state carried between runs is the saved fingerprints and the armed
 * alarm. The open members can be replaced by a subclass, and the update goes through them.
 */
@Singleton
open class TaskNotificationProducer @Inject constructor(
    private val userSync: UserSync,
    private val taskStore: TaskStore,
    private val notificationEvents: NotificationEvents
) : NotificationProducer() {
    /**
     * Pairs a task with the notification that put it into a group. The getters let the pair be
     * passed as function references to joinToString, and they supply the sound flag.
     */
    private data class TaskWithNotification(val task: Task, val notification: TaskNotification) {
        fun getTaskHref(): String = task.href
        fun getPlaySound(): Boolean = notification.playSound
    }

    /**
     * Sends every display through displayLocalNotification, so the displayed event is fired here
     * too.
     */
    override fun displayNotification(context: Context, notification: Notification, notificationId: Int) {
        displayLocalNotification(context, notification, notificationId)
    }

    override suspend fun updateNotifications() {
        val now = Instant.now()
        updateNotifications(now)
    }

    /**
     * Takes the instant as a parameter. Every "already fired" and "still ahead" comparison below
     * is made against it.
     */
    open suspend fun updateNotifications(now: Instant) {
        // Start of the next local day in the system zone. For example, a now of 22:30 gives 00:00
        // of the following day. It caps how far away the next check can be.
        val tomorrow = now.atZone(ZoneId.systemDefault()).plusDays(1).run(DateUtils::getStartOfDay).toInstant()
        // The latest user is read only to work out the wake time.
        val user = userSync.blockingLatest()
        // The wake time on today's date becomes another candidate for the next check, but only if
        // it is still ahead of now.
        val wakeTime = getWakeTimeForUserInDate(user, now.atZone(ZoneId.systemDefault())).toInstant()

        val today = now.toLocalDate()
        // A one-day range, so only tasks for today's date are fetched and considered.
        val dates = today..today
        // A failed fetch is logged and this update is skipped, leaving the fingerprints, shown
        // notifications and pending check as they are. Cancellation is rethrown so coroutine
        // cancellation still propagates.
        val tasks = runCatching { taskStore.fetchTasks(dates) }.onFailure {
            it.rethrowIfCancellation()
            defaultLogger?.log(this, LogLevel.Error, "Could not fetch tasks", it)
        }.getOrElse { return }

        defaultLogger?.log(this, LogLevel.Debug, "Updating task notifications as of $now", null)

        val context = Application.getInstance().applicationContext
        // The alarm is cancelled before anything is computed. From here on, if no future check
        // date is found, no alarm stays armed.
        cancelNextCheck(context)

        // Completed tasks add nothing to any group and add no future event.
        val notCompletedTasks = tasks.filterNot { it.status.matches(TaskStatus.completed) }
        defaultLogger?.log(this, LogLevel.Debug, "There are ${notCompletedTasks.size} not completed tasks now", null)

        var upcomingReminders = arrayListOf<TaskWithNotification>()
        var atRiskTasks = arrayListOf<TaskWithNotification>()
        var failedTasks = arrayListOf<TaskWithNotification>()
        var triggeredTips = arrayListOf<TaskWithNotification>()

        var nextNotification: Instant? = null

        for (task in notCompletedTasks) {
            // Pick the most important notification that has already fired
            var maybeRelevantNotification: TaskNotification? = null
            for (notification in task.taskNotifications) {
                // The comparison is strict, so a notification timed exactly at now counts as
                // neither fired nor future (the future filter below also uses strict >).
                if (now.isAfter(notification.time)) {
                    // When neither notification is more important, the one earlier in the list
                    // stays.
                    if (maybeRelevantNotification == null || notification.isMoreImportantThan(maybeRelevantNotification)) {
                        maybeRelevantNotification = notification
                    }
                    // Any 'tip' notifications that have fired go in the 'Tip' category
                    if (notification.type.matches(TaskNotification.Type.tip) &&
                        task.type.matches(TaskType.viewContent) &&
                        task.content?.type?.matches(ContentType.plainText) == true
                    ) {
                        // Only tasks with non-blank plain-text content make a tip. This guarantees
                        // showTipNotification text to show. A task can add several tips, one per
                        // fired tip notification.
                        val text = task.content?.text
                        if (text != null && text.isNotBlank()) {
                            triggeredTips.add(TaskWithNotification(task, notification))
                        }
                    }
                }
            }

            maybeRelevantNotification?.also { notification ->
                val taskWithNotification = TaskWithNotification(task, notification)
                // A task lands in at most one of the reminder, warning and failure groups. If its
                // chosen notification is a tip or an unknown type, it joins none of them.
                when (notification.type.knownOrNull) {
                    TaskNotification.Type.reminder -> upcomingReminders.add(taskWithNotification)
                    TaskNotification.Type.warning -> atRiskTasks.add(taskWithNotification)
                    TaskNotification.Type.failed -> failedTasks.add(taskWithNotification)
                    else -> Unit
                }
            }

            // Takes the earliest event of the task strictly after now, then keeps the minimum
            // across all tasks. For example, with now at 09:00, notifications at 08:00 and 10:30
            // and a start at 10:00, the task gives 10:00.
            val taskEvents = task.taskNotifications.map { it.time } + task.startTime
            val nextTaskEvent = taskEvents.filter { it > now }.minOrNull()
            if ((nextTaskEvent != null) && (nextNotification == null || nextTaskEvent < nextNotification)) {
                nextNotification = nextTaskEvent
            }
        }

        // Earliest at-risk time first, because showWarningNotification shows only the head of this
        // list.
        atRiskTasks =
            atRiskTasks.sortedWith(Comparator { o1: TaskWithNotification, o2: TaskWithNotification -> o1.task.atRiskTime.compareTo(o2.task.atRiskTime) })
                .toMutableList() as ArrayList<TaskWithNotification>
        // Latest end time first, so the most recent deadline heads the failure list and sets its
        // sound.
        failedTasks = failedTasks.sortedWith(Comparator { o1: TaskWithNotification, o2: TaskWithNotification -> o2.task.endTime.compareTo(o1.task.endTime) })
            .toMutableList() as ArrayList<TaskWithNotification>
        // Earliest start first; the head decides the sound and, when it is alone, the text and
        // actions.
        upcomingReminders = upcomingReminders.sortedWith(Comparator { o1: TaskWithNotification, o2: TaskWithNotification -> o1.task.startTime.compareTo(o2.task.startTime) })
            .toMutableList() as ArrayList<TaskWithNotification>
        // Newest fired tip first; only this head is ever shown.
        triggeredTips = triggeredTips.sortedWith(Comparator { o1: TaskWithNotification, o2: TaskWithNotification -> o2.notification.time.compareTo(o1.notification.time) })
            .toMutableList() as ArrayList<TaskWithNotification>

        defaultLogger?.log(this,
            LogLevel.Debug,
            "Found ${upcomingReminders.size} reminders, ${atRiskTasks.size} warnings, ${failedTasks.size} failures, ${triggeredTips.size} tips",
            null
        )

        // Lists hrefs in sorted order, so adding, removing or reordering a task changes the
        // string. Both lists share one fingerprint because they share one notification slot. Two
        // upcoming tasks a and b with none at risk give "upcoming=[a,b] atRisk=[]". A task moving
        // from upcoming to atRisk also changes it.
        val newReminderNotificationsFingerprint = "upcoming=[${upcomingReminders.joinToString(",", transform = TaskWithNotification::getTaskHref)}] " +
            "atRisk=[${atRiskTasks.joinToString(",", transform = TaskWithNotification::getTaskHref)}]"
        val newFailuresFingerprint = failedTasks.joinToString(",", transform = TaskWithNotification::getTaskHref)
        val newTipsFingerprint = triggeredTips.joinToString(",", transform = TaskWithNotification::getTaskHref)

        // Returns null on the first run or after clearState, so every group then counts as
        // changed.
        val savedReminderNotificationsFingerprint = getNotificationsFingerprint(context, REMINDER_NOTIFICATIONS_FINGERPRINT_KEY)
        val savedFailuresFingerprint = getNotificationsFingerprint(context, FAILURE_NOTIFICATIONS_FINGERPRINT_KEY)
        val savedTipFingerprint = getNotificationsFingerprint(context, TIP_NOTIFICATIONS_FINGERPRINT_KEY)

        defaultLogger?.log(this, LogLevel.Debug, "New reminder fingerprint: $newReminderNotificationsFingerprint", null)
        defaultLogger?.log(this, LogLevel.Debug, "Current reminder fingerprint: $savedReminderNotificationsFingerprint", null)
        defaultLogger?.log(this, LogLevel.Debug, "New failure fingerprint: $newFailuresFingerprint", null)
        defaultLogger?.log(this, LogLevel.Debug, "Current failure fingerprint: $savedFailuresFingerprint", null)
        defaultLogger?.log(this, LogLevel.Debug, "New tip fingerprint: $newTipsFingerprint", null)
        defaultLogger?.log(this, LogLevel.Debug, "Current tip fingerprint: $savedTipFingerprint", null)

        if (newReminderNotificationsFingerprint != savedReminderNotificationsFingerprint) {
            // The new fingerprint is saved even while the app is in the foreground. That change is
            // therefore not shown later unless the fingerprint changes again.
            saveNotificationsFingerprint(context, REMINDER_NOTIFICATIONS_FINGERPRINT_KEY, newReminderNotificationsFingerprint)
            val isAppInForeground = Application.getInstance().isInForeground
            if (!isAppInForeground) {
                // Slot 2 is cleared first, so if both lists are now empty the stale reminder or
                // warning simply disappears.
                cancelNotification(context, 2)
                // A warning takes precedence over reminders; only one of them is posted in slot 2.
                if (!atRiskTasks.isEmpty()) {
                    showWarningNotification(context, atRiskTasks)
                } else if (!upcomingReminders.isEmpty()) {
                    showReminderNotification(context, upcomingReminders)
                }
            } else {
                defaultLogger?.log(this, LogLevel.Debug, "Application is in foreground, skipping reminder notification", null)
            }
        } else {
            defaultLogger?.log(this, LogLevel.Debug, "Reminder notifications fingerprint hasn't changed, skipping", null)
        }

        // Failures and tips do not check whether the app is in the foreground.
        if (newFailuresFingerprint != savedFailuresFingerprint) {
            saveNotificationsFingerprint(context, FAILURE_NOTIFICATIONS_FINGERPRINT_KEY, newFailuresFingerprint)
            cancelNotification(context, 3)
            if (!failedTasks.isEmpty()) {
                showFailureNotification(context, failedTasks)
            }
        } else {
            defaultLogger?.log(this, LogLevel.Debug, "Failure notifications fingerprint hasn't changed, skipping", null)
        }

        if (newTipsFingerprint != savedTipFingerprint) {
            saveNotificationsFingerprint(context, TIP_NOTIFICATIONS_FINGERPRINT_KEY, newTipsFingerprint)
            // Slot 4 holds one tip, the newest fired one; the other tips count only toward the
            // fingerprint.
            cancelNotification(context, 4)
            if (!triggeredTips.isEmpty()) {
                showTipNotification(context, triggeredTips[0])
            }
        } else {
            defaultLogger?.log(this, LogLevel.Debug, "Tip notifications fingerprint hasn't changed, skipping", null)
        }

        // Picks the earlier of a future wake time and the next task event. For example, with now
        // at 06:00, wake at 07:00 and the next event at 14:00, the result is 07:00. A wake time
        // that has already passed is ignored.
        nextNotification = if (wakeTime != null && wakeTime > now) {
            if (nextNotification != null && wakeTime >= nextNotification) nextNotification else wakeTime
        } else {
            nextNotification
        }

        // Caps the check at the start of tomorrow, so with no events left today the update runs
        // again at midnight.
        val nextCheckDate =
            if ((tomorrow != null && nextNotification != null) && tomorrow >= nextNotification) nextNotification else tomorrow
        // A date not ahead of now is never scheduled, which avoids an alarm that fires at once.
        if (nextCheckDate != null && nextCheckDate > now) {
            defaultLogger?.log(this, LogLevel.Debug, "Scheduling next check for $nextCheckDate", null)
            scheduleNextCheck(context, nextCheckDate)
        } else {
            defaultLogger?.log(this, LogLevel.Debug, "Next check date not available", null)
        }
    }

    /**
     * Removes the saved fingerprints and the pending check. After this, the next update treats
     * every group as changed and reposts whatever applies. Notifications already shown are not
     * cancelled here.
     */
    fun clearState(context: Context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        pref.edit {
            remove(REMINDER_NOTIFICATIONS_FINGERPRINT_KEY)
            remove(FAILURE_NOTIFICATIONS_FINGERPRINT_KEY)
            remove(TIP_NOTIFICATIONS_FINGERPRINT_KEY)
        }
        cancelNextCheck(context)
    }

    /**
     * Posts through the parent class, then reports the display to notificationEvents.
     */
    open fun displayLocalNotification(context: Context, notification: Notification, notificationId: Int) {
        super.displayNotification(context, notification, notificationId)
        notificationEvents.fireLocalNotificationDisplayed()
    }

    /**
     * Cancels by a PendingIntent equal to the one scheduleNextCheck uses: the same explicit intent
     * and request code 0. AlarmManager matches on that equality. When the service is missing, the
     * method only logs.
     */
    protected open fun cancelNextCheck(context: Context) {
        val intent = createUpdateNotificationsIntent(context)
        val pendingIntent = createPendingIntent(context, intent)
        context.getSystemService(AlarmManager::class.java)?.cancel(pendingIntent) ?: run {
            defaultLogger?.log(this, LogLevel.Error, "Alarm Manager service not available", null)
        }
    }

    /**
     * RTC_WAKEUP takes wall-clock milliseconds and can wake the device. Because the PendingIntent
     * is always the same one, a new schedule replaces any earlier alarm for it.
     */
    protected open fun scheduleNextCheck(context: Context, date: Instant) {
        val intent = createUpdateNotificationsIntent(context)
        val pendingIntent = createPendingIntent(context, intent)
        context.getSystemService(AlarmManager::class.java)?.setExactIfPossible(AlarmManager.RTC_WAKEUP, date.toEpochMilli(), pendingIntent) ?: run {
            defaultLogger?.log(this, LogLevel.Error, "Alarm Manager service not available", null)
        }
    }

    private fun getNotificationsFingerprint(context: Context, key: String): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
    }

    private fun saveNotificationsFingerprint(context: Context, key: String, fingerprint: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putString(key, fingerprint)
        }
    }

    /**
     * The fixed request code 0 makes every call return the same PendingIntent identity, which
     * cancel and schedule depend on. From Android S on, a mutability flag must be given
     * explicitly.
     */
    private fun createPendingIntent(context: Context, updateNotificationsIntent: Intent): PendingIntent {
        val flags = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            updateNotificationsIntent,
            flags
        )
        return pendingIntent
    }

    /**
     * An explicit broadcast to the update receiver with no action or extras. Nothing else varies,
     * so the intent always compares equal.
     */
    private fun createUpdateNotificationsIntent(context: Context): Intent {
        return Intent(context, TaskNotificationUpdateReceiver::class.java)
    }

    /**
     * Expects a non-empty list. For one task, optional tasks show just the description and others
     * add a relative deadline. Several tasks show only the count.
     */
    private fun showReminderNotification(context: Context, taskWithNotifications: List<TaskWithNotification>) {
        val contentText = if (taskWithNotifications.size == 1) {
            val task = taskWithNotifications[0].task
            if (task.optional) {
                task.description
            } else {
                val relativeEndDate = DateUtils.relativeDateUpToOneDay(task.endTime, DateUtils.RelativeStyle.TimeOnlyForToday)
                context.getString(R.string.task_deadline_format, task.description, relativeEndDate)
            }
        } else {
            context.getString(R.string.reminder_notification_multiple_body_format, taskWithNotifications.size)
        }

        val builder = NotificationBuilder(context, taskWithNotifications[0].getPlaySound())
            .setContentAndBigText(contentText)
            .setContentTitle(context.getString(R.string.reminder_notification_title))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notif_task_reminder))

        // Task-specific actions are added only for a single task. Several tasks open the home
        // screen instead.
        if (taskWithNotifications.size == 1) {
            addReminderNotificationActionsForTask(context, builder, taskWithNotifications[0].task)
        } else {
            builder.setContentIntent(createOpenHomeScreenPendingIntent(context, 2))
        }

        val notification = builder.build()

        displayLocalNotification(context, notification, 2)
    }

    /**
     * Only the first task is described (the earliest at-risk one after sorting), even when several
     * are at risk.
     */
    private fun showWarningNotification(context: Context, taskWithNotifications: List<TaskWithNotification>) {
        val task = taskWithNotifications[0].task

        val relativeEndDate = DateUtils.relativeDateUpToOneDay(task.endTime, DateUtils.RelativeStyle.TimeOnlyForToday)
        val contentText = context.getString(R.string.warning_notification_body_no_pet_format, relativeEndDate, task.description)

        val builder = NotificationBuilder(context, taskWithNotifications[0].getPlaySound())
            .setContentAndBigText(contentText)
            .setContentTitle(context.getString(R.string.warning_notification_title))
            .setContentIntent(createOpenHomeScreenPendingIntent(context, 2))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notif_task_warning))

        // For some task types this replaces the home-screen content intent set above with the task
        // finder intent.
        addReminderNotificationActionsForTask(context, builder, task)

        val notification = builder.build()
        displayLocalNotification(context, notification, 2)
    }

    /**
     * Expects a non-empty list, since sound and the single-line case read index 0. Each line uses
     * the user-facing name of the task type and falls back to the empty string resource for
     * unknown types. Non-optional tasks add their deadline hours.
     */
    private fun showFailureNotification(context: Context, taskWithNotifications: List<TaskWithNotification>) {
        val title = context.getString(R.string.failure_notification_title_no_pet)
        val lines = arrayListOf<String>()
        for (taskWithNotification in taskWithNotifications) {
            val taskType = taskWithNotification.task.type.knownOrNull
            val description = context.getString(taskType?.userFacingString ?: R.string.empty_string)
            val formattedDescription = if (taskWithNotification.task.optional) {
                description
            } else {
                val formattedHours = DateUtils.formattedHours(taskWithNotification.task.endTime)
                context.getString(R.string.task_deadline_format, description, formattedHours)
            }

            lines.add(formattedDescription)
        }

        var contentText: CharSequence? = null
        var style: NotificationCompat.Style? = null
        // Three failures, for example, give a summary with the count 3 and an inbox view of the
        // header plus three lines. A single failure uses big text instead.
        if (lines.size > 1) {
            contentText = context.getString(R.string.failure_notification_multiple_body_format, lines.size)

            val inboxStyle = NotificationCompat.InboxStyle()
            inboxStyle.addLine(context.getString(R.string.failure_notification_multiple_header))
            for (line in lines) {
                inboxStyle.addLine(line)
            }
            inboxStyle.setBigContentTitle(title)

            style = inboxStyle
        } else {
            contentText = context.getString(R.string.failure_notification_single_body_format, lines[0])
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(contentText)

            style = bigTextStyle
        }

        val builder = NotificationBuilder(context, taskWithNotifications[0].getPlaySound())
            .setContentText(contentText)
            .setContentTitle(title)
            .setContentIntent(createOpenHomeScreenPendingIntent(context, 3))
            .setStyle(style)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notif_task_failed))

        val notification = builder.build()
        displayLocalNotification(context, notification, 3)
    }

    private fun showTipNotification(context: Context, taskWithNotification: TaskWithNotification) {
        // Title and text come from the task content; the filter in updateNotifications already
        // ensured the text is not blank.
        val title = taskWithNotification.task.content?.title ?: ""

        val builder = NotificationBuilder(context, taskWithNotification.getPlaySound())
            .setContentAndBigText(taskWithNotification.task.content?.text ?: "")
            .setContentTitle(title)
            .setContentIntent(createOpenHomeScreenPendingIntent(context, 4))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notif_tip))
        val notification = builder.build()

        displayLocalNotification(context, notification, 4)
    }

    /**
     * Builds a broadcast that sets the task's status directly and targets notification slot 2. A
     * random request code keeps the PendingIntents for different statuses distinct. With equal
     * intents and the same code, FLAG_UPDATE_CURRENT would give back one shared PendingIntent and
     * overwrite the extras of the earlier one.
     */
    private fun createReminderResponsePendingIntent(context: Context, task: Task, status: TaskStatus): PendingIntent {
        val intent = UpdateTaskStatusReceiver.newIntent(
            context,
            task.href,
            ServerEnum.wrap(status),
            task.type,
            2
        )
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            Random().nextInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }

    // Dispatches a broadcast that dismisses the reminder notification.
    private fun createReminderDismissPendingIntent(context: Context): PendingIntent {
        // The receiver is told which notification to dismiss through this extra: slot 2, the
        // reminder and warning slot.
        val intent = Intent(context, NopeAndDismissNotificationReceiver::class.java)
        intent.putExtra("NOTIFICATION_ID_PARAM", 2)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            Random().nextInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }

    /**
     * Adds actions by task type. For weight, survey and mission tasks, "done" opens the task
     * finder screen, while refusing sends a refused status without opening anything. For
     * medication, "took it" records completion directly. For steps, both buttons only dismiss.
     * Multiple medications get only a content intent. Any other type leaves the builder's content
     * intent as it was, which is none for a single reminder.
     */
    private fun addReminderNotificationActionsForTask(context: Context, builder: NotificationCompat.Builder, task: Task) {
        val intent = NotificationTaskFinderActivity.newPendingIntent(
            context, task.href, TaskSyncCondition.NotFound,
            true, null, 2
        )
        when (task.type.knownOrNull) {
            TaskType.checkWeight -> {
                builder.setContentIntent(intent)
                builder.addAction(
                    R.drawable.ic_done_black_24dp, context.getString(R.string.record_weight), intent
                )
                builder.addAction(
                    R.drawable.ic_cancel_black_24dp,
                    context.getString(R.string.refuse),
                    createReminderResponsePendingIntent(context, task, TaskStatus.refused)
                )
            }
            TaskType.takeSurvey -> {
                builder.setContentIntent(intent)
                builder.addAction(
                    R.drawable.ic_done_black_24dp,
                    context.getString(R.string.task_type_survey),
                    intent
                )
                builder.addAction(
                    R.drawable.ic_cancel_black_24dp,
                    context.getString(R.string.refuse),
                    createReminderResponsePendingIntent(context, task, TaskStatus.refused)
                )
            }
            TaskType.completeMission -> {
                builder.setContentIntent(intent)
                builder.addAction(
                    R.drawable.ic_done_black_24dp,
                    context.getString(R.string.task_type_complete_mission),
                    intent
                )
                builder.addAction(
                    R.drawable.ic_cancel_black_24dp,
                    context.getString(R.string.refuse),
                    createReminderResponsePendingIntent(context, task, TaskStatus.refused)
                )
            }
            TaskType.takeMeds -> {
                builder.setContentIntent(intent)
                builder.addAction(
                    R.drawable.ic_done_black_24dp,
                    context.getString(R.string.took_it),
                    createReminderResponsePendingIntent(context, task, TaskStatus.completed)
                )
                builder.addAction(
                    R.drawable.ic_cancel_black_24dp,
                    context.getString(R.string.refuse),
                    createReminderResponsePendingIntent(context, task, TaskStatus.refused)
                )
            }
            TaskType.walkSteps -> {
                builder.setContentIntent(createOpenHomeScreenPendingIntent(context, 2))
                builder.addAction(
                    R.drawable.ic_done_black_24dp,
                    context.getString(R.string.yes),
                    createReminderDismissPendingIntent(context)
                )
                builder.addAction(
                    R.drawable.ic_cancel_black_24dp,
                    context.getString (R.string.no),
                    createReminderDismissPendingIntent(context)
                )
            }
            TaskType.takeMultipleMeds -> {
                builder.setContentIntent(intent)
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * Keys in default shared preferences, one per notification group; clearState removes all
         * three.
         */
        private const val REMINDER_NOTIFICATIONS_FINGERPRINT_KEY = "REMINDER_NOTIFICATIONS_FINGERPRINT_KEY"
        private const val FAILURE_NOTIFICATIONS_FINGERPRINT_KEY = "FAILURE_NOTIFICATIONS_FINGERPRINT_KEY"
        private const val TIP_NOTIFICATIONS_FINGERPRINT_KEY = "TIP_NOTIFICATIONS_FINGERPRINT_KEY"
    }
}
