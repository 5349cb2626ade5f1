/*
 * Holds one NotificationSettings per notification category as an immutable value that @Parcelize
 * makes parcelable, so it can be passed between Android components. DEFAULT is the configuration
 * to start from.
 */
package com.dranelio.pattern.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so each NotificationSettings must itself be a type
 * Parcelize can write.
 */
@Parcelize
data class UserNotificationSettings(
    val morningSummary: NotificationSettings,
    val tips: NotificationSettings,
    val reminders: NotificationSettings,
    val warnings: NotificationSettings,
    val failures: NotificationSettings,
    val chat: NotificationSettings,
) : Parcelable {

    companion object {
        // Morning summary and tips start with the first setting turned off; everything else uses the plain default.
        @JvmField
        val DEFAULT = UserNotificationSettings(
            morningSummary = NotificationSettings.DEFAULT.copy(false),
            tips = NotificationSettings.DEFAULT.copy(false),
            reminders = NotificationSettings.DEFAULT,
            warnings = NotificationSettings.DEFAULT,
            failures = NotificationSettings.DEFAULT,
            chat = NotificationSettings.DEFAULT
        )
    }
}
