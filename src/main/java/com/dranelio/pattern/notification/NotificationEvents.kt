/*
 * Application-wide hub that lets components subscribe to reports that a local notification was
 * displayed.
 */
package com.dranelio.pattern.notification

import android.os.Handler
import android.os.Looper

import com.dranelio.pattern.util.ListenerList

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class NotificationEvents @Inject constructor() {
    private val localNotificationDisplayedListeners = ListenerList<LocalNotificationDisplayedListener>()

    fun addLocalNotificationDisplayedListener(listener: LocalNotificationDisplayedListener) {
        localNotificationDisplayedListeners.add(listener)
    }

    fun removeLocalNotificationDisplayedListener(listener: LocalNotificationDisplayedListener) {
        localNotificationDisplayedListeners.remove(listener)
    }

    fun fireLocalNotificationDisplayed() {
        // Each listener call is posted to the main looper, so it runs on the main thread after
        // this method returns, whatever thread fires it.
        Handler(Looper.getMainLooper()).let { handler ->
            localNotificationDisplayedListeners.fire { handler.post { it.onLocalNotificationDisplayed() } }
        }
    }
}
