package com.dranelio.pattern.extension

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build

/**
 * Sets an exact alarm where the app may (always before API 31, afterwards only with the exact
 * alarm permission), and an inexact one otherwise.
 */
fun AlarmManager.setExactIfPossible(type: Int, triggerAtMillis: Long, operation: PendingIntent) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || canScheduleExactAlarms()) {
        setExact(type, triggerAtMillis, operation)
    } else {
        set(type, triggerAtMillis, operation)
    }
}
