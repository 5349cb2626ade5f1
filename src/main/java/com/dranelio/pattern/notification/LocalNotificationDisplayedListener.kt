/*
 * Callback that NotificationEvents posts on the main thread when a local notification display is
 * reported.
 */
package com.dranelio.pattern.notification

interface LocalNotificationDisplayedListener {
    fun onLocalNotificationDisplayed()
}
