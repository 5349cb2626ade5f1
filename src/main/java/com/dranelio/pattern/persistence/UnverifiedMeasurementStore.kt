/*
 * Keeps the count of stored unverified measurements in step with registered listeners and a
 * notification. Reads use the DAO on the I/O dispatcher. Writes go through the inherited save; the
 * count is then read again and, on the main thread, listeners get it and the notification is shown
 * or cancelled. Clearing deletes the table, runs an empty save, then reports zero.
 */
package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.measurement.UnverifiedMeasurement
import com.dranelio.pattern.notification.NotificationBuilder
import com.dranelio.pattern.notification.NotificationScheduler
import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList

import health.pattern.mobile.core.persistence.db.dao.UnverifiedMeasurementDao

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The core's store of unverified measurements (per group member), with the app's listeners and
 * notification over all of them.
 */
@Singleton
class UnverifiedMeasurementStore(
    private val context: Context,
    private val databaseHelper: PatternDatabaseHelper,
    private val notificationScheduler: NotificationScheduler,
    groupMemberStore: GroupMemberStore,
    private val ioDispatcher: CoroutineDispatcher,
) : health.pattern.mobile.core.store.UnverifiedMeasurementStore<UnverifiedMeasurement, GroupMember>(
    Dispatchers.Default,
    ioDispatcher,
    groupMemberStore,
    { start -> start(databaseHelper.database.unverifiedMeasurementDao) }
), Listenable<UnverifiedMeasurementStore.Listener> {

    // Fired only on Dispatchers.Main, from saveAndNotify and deleteAll.
    override val listeners = ListenerList<Listener>()

    // Read again from databaseHelper on each access, the same path the constructor lambda gives
    // the base store.
    private val dao: UnverifiedMeasurementDao get() = databaseHelper.database.unverifiedMeasurementDao

    // Injection always uses Dispatchers.IO; the primary constructor accepts any dispatcher.
    @Inject
    constructor(
        context: Context,
        databaseHelper: PatternDatabaseHelper,
        notificationScheduler: NotificationScheduler,
        groupMemberStore: GroupMemberStore,
    ) : this(
        context,
        databaseHelper,
        notificationScheduler,
        groupMemberStore,
        Dispatchers.IO
    )

    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(): List<UnverifiedMeasurement> = withContext(ioDispatcher) {
        // The cast is unchecked, so element types are checked only when elements are used.
        dao.fetchMostRecent() as List<UnverifiedMeasurement>
    }

    suspend fun fetchCount(): Int = withContext(ioDispatcher) {
        dao.count().toInt()
    }

    /**
     * The core's save (which keeps the most recent measurements of each group member), then the
     * listeners and the notification get the new count. (The core's save is final, hence the name.)
     */
    suspend fun saveAndNotify(unverifiedMeasurements: List<UnverifiedMeasurement>) {
        save(unverifiedMeasurements)
        withContext(ioDispatcher) {
            // The count is read after save returns, so it reflects what the save kept rather than
            // the size of the input list.
            val count = dao.count()
            // Listeners and the notification are updated only on the main thread.
            withContext(Dispatchers.Main) {
                listeners.fire { it.onCountChanged(count.toInt()) }
                scheduleOrCancelNotification(count.toInt())
            }
        }
    }

    suspend fun deleteAll() {
        withContext(ioDispatcher) {
            dao.deleteAll()
            // An empty save makes the core's store recount.
            save(emptyList())
            withContext(Dispatchers.Main) {
                listeners.fire { it.onCountChanged(0) }
                scheduleOrCancelNotification(0)
            }
        }
    }

    private fun scheduleOrCancelNotification(count: Int) {
        // With a count of 3, the plural is chosen by quantity 3 and 3 is also the format argument;
        // a count of 0 or less cancels the notification instead.
        if (count > 0) {
            val resources = context.resources
            val contentText = resources.getQuantityString(
                R.plurals.unverified_measurements_notice,
                count, count
            )
            val notification = NotificationBuilder(context, true)
                .setContentAndBigText(contentText)
                .setContentIntent(UnverifiedMeasurementsActivity.newPendingIntent(context))
                .build()
            // The same id 11 is passed to cancelDisplayedNotification, so a later zero count
            // removes this notice.
            notificationScheduler.displayNotificationImmediately(
                11,
                notification
            )
        } else {
            notificationScheduler.cancelDisplayedNotification(11)
        }
    }

    interface Listener {
        fun onCountChanged(count: Int)
    }

}
