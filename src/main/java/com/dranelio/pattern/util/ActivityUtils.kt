/*
 * Starts an activity as a single-top new task, optionally without a transition animation.
 */
package com.dranelio.pattern.util

import android.app.Activity
import android.content.Intent

object ActivityUtils {

    fun startNewTask(origin: Activity, intent: Intent, animated: Boolean) {
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        origin.startActivity(intent)
        if (!animated) {
            // Passing zero for both animations suppresses the transition, and it must follow
            // startActivity to apply.
            origin.overridePendingTransition(0, 0)
        }
    }
}
