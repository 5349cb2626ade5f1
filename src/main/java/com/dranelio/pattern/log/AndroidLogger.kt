/*
 * Writes each log call straight to android.util.Log, using a tag that defaultTagForSource builds
 * from the source and picking the Log method that matches the level. The remote-logging methods do
 * nothing here.
 */
package com.dranelio.pattern.log

import android.util.Log
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logger implementation that logs directly to Android's [android.util.Log].
 */
@Singleton
class AndroidLogger @Inject constructor() : Logger {

  override fun log(
    source: Any?,
    level: LogLevel,
    message: String,
    throwable: Throwable?,
  ) {
    // The tag is computed once, before the branch, so every level uses the same tag for a given
    // source.
    val tag = defaultTagForSource(source)
    // Each level maps to its own Log method. The three-argument form is used only when a throwable
    // is given, so a null throwable is never passed to Log.
    when (level) {
      LogLevel.Verbose -> if (throwable != null) {
        Log.v(tag, message, throwable)
      } else {
        Log.v(tag, message)
      }

      LogLevel.Debug -> if (throwable != null) {
        Log.d(tag, message, throwable)
      } else {
        Log.d(tag, message)
      }

      LogLevel.Info -> if (throwable != null) {
        Log.i(tag, message, throwable)
      } else {
        Log.i(tag, message)
      }

      LogLevel.Warn -> if (throwable != null) {
        Log.w(tag, message, throwable)
      } else {
        Log.w(tag, message)
      }

      LogLevel.Error -> if (throwable != null) {
        Log.e(tag, message, throwable)
      } else {
        Log.e(tag, message)
      }
    }
  }

  // This Logger does not do remote logging.
  override fun logRemote(message: String) = Unit
  override fun logRemote(throwable: Throwable) = Unit
}
