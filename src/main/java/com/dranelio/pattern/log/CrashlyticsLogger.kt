/*
 * Sends remote messages and throwables to Firebase Crashlytics, skipping both while instrumented
 * tests run, and ignores local log calls.
 */
package com.dranelio.pattern.log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dranelio.pattern.util.EnvironmentUtils

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logger implementation that logs crash-related info to Firebase Crashlytics.
 */
@Singleton
class CrashlyticsLogger @Inject constructor() : Logger {

  override fun logRemote(message: String) {
    // Returning here means no Crashlytics call is made during instrumented tests. The same check
    // guards recordException below.
    if (EnvironmentUtils.isRunningInstrumentedTests()) {
      return
    }

    FirebaseCrashlytics.getInstance().log(message)
  }

  override fun logRemote(throwable: Throwable) {
    if (EnvironmentUtils.isRunningInstrumentedTests()) {
      return
    }

    FirebaseCrashlytics.getInstance().recordException(throwable)
  }

  // This Logger only does remote logging.
  override fun log(
    source: Any?,
    level: LogLevel,
    message: String,
    throwable: Throwable?,
  ) = Unit
}
