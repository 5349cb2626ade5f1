/*
 * Receives a broadcast carrying a notification ID and a Notification, and posts that notification
 * through the system NotificationManager. The companion's newIntent builds the explicit intent
 * with both extras, and onReceive reads them back under the same keys. A missing intent, ID,
 * notification or manager is logged as an error and stops the post.
 */
package com.dranelio.pattern.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            defaultLogger?.log(this, LogLevel.Error, "Intent not available")
            return
        }

        // -1 serves as the "absent" default, so a notification whose real ID is -1 can never be
        // posted by this receiver.
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        if (notificationId == -1) {
            defaultLogger?.log(this, LogLevel.Error, "Notification ID not provided in the intent")
            return
        }

        // The class-typed getter is used only above TIRAMISU; at TIRAMISU and below the deprecated
        // untyped form is used.
        val notification = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_NOTIFICATION, Notification::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
        }
        if (notification == null) {
            defaultLogger?.log(this, LogLevel.Error, "Notification object not provided in the intent")
            return
        }

        // A null context makes the safe call yield null, so it is reported the same way as a
        // missing manager.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager == null) {
            defaultLogger?.log(this, LogLevel.Error, "NotificationManager not available")
            return
        }

        // Posting with an ID that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification)
    }

    companion object {
        /**
         * The keys are prefixed with this class's fully qualified name, which is always non-null
         * for a named class, so they are unlikely to collide with other extras.
         */
        private val EXTRA_NOTIFICATION_ID = NotificationPublisher::class.qualifiedName!! + ".EXTRA_NOTIFICATION_ID"
        private val EXTRA_NOTIFICATION = NotificationPublisher::class.qualifiedName!! + ".EXTRA_NOTIFICATION"

        @JvmStatic
        fun newIntent(context: Context, notificationId: Int, notification: Notification): Intent {
            return Intent(context, NotificationPublisher::class.java).apply {
                putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                putExtra(EXTRA_NOTIFICATION, notification)
            }
        }
    }
}
