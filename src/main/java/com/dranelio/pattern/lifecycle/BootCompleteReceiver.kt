/*
 * Handles the boot-completed broadcast: it tries to connect paired Bluetooth devices at once, then
 * does the rest off the main thread. Dependencies are injected on every broadcast, before the
 * action is checked. A failed service start is logged and remembered, and later leads to a
 * notification only if paired devices exist. goAsync keeps the broadcast alive until the coroutine
 * on the injected application scope has refreshed task notifications and finished the result.
 */
package com.dranelio.pattern.lifecycle

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.StartActivity
import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.notification.NotificationBuilder
import com.dranelio.pattern.notification.TaskNotificationProducer

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reconnects paired devices and refreshes task notifications when the device boots.
 */
class BootCompleteReceiver : BroadcastReceiver() {
    @Inject
    internal lateinit var applicationScope: CoroutineScope

    @Inject
    internal lateinit var bluetoothHelper: BluetoothHelper

    @Inject
    internal lateinit var taskNotificationProducer: TaskNotificationProducer

    override fun onReceive(context: Context, intent: Intent) {
        // Injected on receipt rather than at construction, since a receiver declared in the
        // manifest may be created before the Application has built its graph.
        Application.instance.coreComponent.inject(this)

        // Any other action returns here after injection and does no work.
        if (Intent.ACTION_BOOT_COMPLETED != intent.action) {
            return
        }

        // Any Throwable from starting the service becomes false, so the receiver does not crash
        // and the failure is handled in the async step.
        val didStartBluetoothService = try {
            BluetoothService.connectPairedDevices(context)
            true
        } catch (t: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not start BluetoothService", t)
            false
        }

        // goAsync must be called before onReceive returns, and the PendingResult must be finished
        // exactly once. That is why finish sits in the finally block below.
        val result = goAsync()
        applicationScope.launch(Dispatchers.Default) {
            try {
                // The paired-device check and the possible notification happen only when the
                // service failed to start.
                if (!didStartBluetoothService) {
                    notifyBluetoothServiceStartupFailureIfNeeded(context)
                }

                // This still runs when the failure notification is skipped. But if
                // fetchPairedDevices throws, the helper's own catch does not cover it, so this
                // refresh is skipped and the outer catch logs the error.
                taskNotificationProducer.updateNotifications()
            } catch (t: Throwable) {
                defaultLogger?.log(this@BootCompleteReceiver, LogLevel.Error, "Could not handle boot completion", t)
            } finally {
                // Runs in finally so the broadcast is released even after an error.
                result.finish()
            }
        }
    }

    /**
     * With no paired devices, a failed start is expected and only logged at debug level. Errors
     * while building or posting the notification are logged and swallowed. An error from
     * fetchPairedDevices reaches the caller.
     */
    @VisibleForTesting()
    fun notifyBluetoothServiceStartupFailureIfNeeded(context: Context) {
        if (bluetoothHelper.fetchPairedDevices().isEmpty()) {
            defaultLogger?.log(this, LogLevel.Debug, "No paired devices were found, ignoring the failure")
            return
        }

        // The user has paired devices, so tell them their devices could not be connected.
        try {
            defaultLogger?.log(this, LogLevel.Debug, "User has paired devices, displaying a notification")

            val notificationManagerCompat = NotificationManagerCompat.from(context)

            // With notifications disabled, nothing is shown and nothing is logged.
            if (notificationManagerCompat.areNotificationsEnabled()) {
                // Tapping opens StartActivity. The pending intent is created with FLAG_IMMUTABLE,
                // and recent Android versions require every PendingIntent to declare its
                // mutability.
                val pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    Intent(context, StartActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE
                )

                val notification = NotificationBuilder(context, false)
                    .setContentAndBigText(context.getString(R.string.connect_paired_devices_on_boot_failed))
                    .setContentIntent(pendingIntent)
                    .build()

                // Because the id is fixed, a repeat failure replaces the earlier notification
                // rather than adding another.
                notificationManagerCompat.notify(
                    /* id = */ 12,
                    notification
                )
            }
        } catch (t: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not display notification", t)
            // Nothing else to do
        }
    }
}
