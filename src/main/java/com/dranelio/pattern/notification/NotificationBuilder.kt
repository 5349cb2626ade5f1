/*
 * NotificationCompat builder with the app's shared defaults: small icon, auto-cancel, and either
 * the default notification sound or silence. It also adds helpers for the text style and the
 * task-finder tap action.
 */
package com.dranelio.pattern.notification

import android.content.Context
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.NotificationTaskFinderActivity

import health.pattern.mobile.core.model.task.TaskSyncCondition

class NotificationBuilder(
    private val context: Context,
    channelId: String,
    playSound: Boolean
) : NotificationCompat.Builder(context, channelId) {
    /**
     * These constructors use the default channel. The first also plays the sound.
     */
    constructor(context: Context) : this(context, Application.NotificationChannelId.Default.id, true)

    constructor(context: Context, playSound: Boolean) : this(context, Application.NotificationChannelId.Default.id, playSound)

    /**
     * This runs inside the constructor, so any setter a caller chains afterwards overrides these
     * defaults.
     */
    init {
        setSmallIcon(R.drawable.pattern_notif)
        setAutoCancel(true)
        if (playSound) {
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } else {
            // Marking the notification silent, rather than simply not setting a sound, keeps the
            // channel's own sound from playing.
            setSilent(true)
        }
    }

    /**
     * The same text fills the collapsed line and the expanded big-text view.
     */
    fun setContentAndBigText(text: CharSequence) = apply {
        setContentText(text)
        setStyle(NotificationCompat.BigTextStyle().bigText(text))
    }

    fun setTaskFinderContentIntent(taskHref: String, notificationId: Int) = apply {
        // The tap opens the task finder for taskHref with the NotFound condition, and passes along
        // the notification id.
        setContentIntent(NotificationTaskFinderActivity.newPendingIntent(context, taskHref, TaskSyncCondition.NotFound, false,
                notificationId = notificationId))
    }
}
