/*
 * Forwards leveled log messages to Android logcat and remote messages to Firebase Crashlytics. The
 * five shortcuts v, d, i, w and e each pass their own level to log, and JvmStatic with
 * JvmOverloads lets Java call them statically without a throwable. log drops messages below
 * logMinimumLevel, derives a tag from the source with defaultTagForSource, then picks the
 * android.util.Log overload with or without the throwable. Both remote calls do nothing while
 * instrumented tests are running.
 */
package com.dranelio.pattern.log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dranelio.pattern.util.EnvironmentUtils
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.Logger
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object Log : health.pattern.mobile.core.log.Logger {
    /**
     * Shared, mutable threshold for every caller; raising it to Warn, for example, silences the v,
     * d and i shortcuts.
     */
    var logMinimumLevel: LogLevel = LogLevel.Verbose

    @JvmStatic
    @JvmOverloads
    fun v(source: Any?, message: String, throwable: Throwable? = null) {
        log(source, LogLevel.Verbose, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun d(source: Any?, message: String, throwable: Throwable? = null) {
        log(source, LogLevel.Debug, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(source: Any?, message: String, throwable: Throwable? = null) {
        log(source, LogLevel.Info, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(source: Any?, message: String, throwable: Throwable? = null) {
        log(source, LogLevel.Warn, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(source: Any?, message: String, throwable: Throwable? = null) {
        log(source, LogLevel.Error, message, throwable)
    }

    override fun log(source: Any?, level: LogLevel, message: String, throwable: Throwable?) {
        // The check runs before the tag is derived, so filtered messages cost only a comparison.
        if (level < logMinimumLevel) return
        val tag = defaultTagForSource(source)
        // Used as a statement, so each of the five levels needs its own branch to reach logcat.
        when (level) {
            LogLevel.Verbose -> if (throwable != null) android.util.Log.v(tag, message, throwable) else android.util.Log.v(tag, message)
            LogLevel.Debug -> if (throwable != null) android.util.Log.d(tag, message, throwable) else android.util.Log.d(tag, message)
            LogLevel.Info -> if (throwable != null) android.util.Log.i(tag, message, throwable) else android.util.Log.i(tag, message)
            LogLevel.Warn -> if (throwable != null) android.util.Log.w(tag, message, throwable) else android.util.Log.w(tag, message)
            LogLevel.Error -> if (throwable != null) android.util.Log.e(tag, message, throwable) else android.util.Log.e(tag, message)
        }
    }

    override fun logRemote(message: String) {
        // Keeps instrumented test runs from sending breadcrumbs to Crashlytics.
        if (EnvironmentUtils.isRunningInstrumentedTests()) return
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun logRemote(throwable: Throwable) {
        if (EnvironmentUtils.isRunningInstrumentedTests()) return
        // Crashlytics records this as a non-fatal exception, not a crash.
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
