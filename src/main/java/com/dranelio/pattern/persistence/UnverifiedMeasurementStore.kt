package com.dranelio.pattern.persistence

import android.content.Context

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity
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

@Singleton
class UnverifiedMeasurementStore(
    private val context: Context,
    private val databaseHelper: PatternDatabaseHelper,
    private val notificationScheduler: NotificationScheduler,
    private val ioDispatcher: CoroutineDispatcher,
) : Listenable<UnverifiedMeasurementStore.Listener> {

    override val listeners = ListenerList<Listener>()

    /**
     * Read from databaseHelper on every access rather than cached.
     */
    private val dao: UnverifiedMeasurementDao get() = databaseHelper.database.unverifiedMeasurementDao

    /**
     * Injection always uses Dispatchers.IO. The primary constructor accepts any dispatcher.
     */
    @Inject
    constructor(
        context: Context,
        databaseHelper: PatternDatabaseHelper,
        notificationScheduler: NotificationScheduler,
    ) : this(
        context,
        databaseHelper,
        notificationScheduler,
        Dispatchers.IO
    )

    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(): List<UnverifiedMeasurement> = withContext(ioDispatcher) {
        dao.fetchMostRecent() as List<UnverifiedMeasurement>
    }

    suspend fun fetchCount(): Int = withContext(ioDispatcher) {
        dao.count().toInt()
    }

    suspend fun save(unverifiedMeasurements: List<UnverifiedMeasurement>) {
        withContext(ioDispatcher) {
            dao.save(unverifiedMeasurements)
            // Only the most recent measurements are retained
            dao.keepMostRecent(MAX_COUNT.toLong())
            // The count is read after trimming, so it never exceeds MAX_COUNT. For example, 3
            // saved onto 4 stored gives 7, trimmed to 5.
            val count = dao.count()
            // Listeners and the notification are updated on the main thread. The count is read on
            // the I/O dispatcher before switching.
            withContext(Dispatchers.Main) {
                listeners.fire { it.onCountChanged(count.toInt()) }
                scheduleOrCancelNotification(count.toInt())
            }
        }
    }

    suspend fun deleteAll() {
        withContext(ioDispatcher) {
            dao.deleteAll()
            withContext(Dispatchers.Main) {
                // Zero is reported without re-querying, which cancels the notification.
                listeners.fire { it.onCountChanged(0) }
                scheduleOrCancelNotification(0)
            }
        }
    }

    private fun scheduleOrCancelNotification(count: Int) {
        if (count > 0) {
            val resources = context.resources
            // The first count selects the plural form and the second fills the format argument.
            val contentText = resources.getQuantityString(
                R.plurals.unverified_measurements_notice,
                count, count
            )
            val notification = NotificationBuilder(context, true)
                .setContentAndBigText(contentText)
                .setContentIntent(UnverifiedMeasurementsActivity.newPendingIntent(context))
                .build()
            // Display and cancel use the same id, 11, so cancelling reaches this notification.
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

    companion object {
        private const val MAX_COUNT = 5L
    }
}
