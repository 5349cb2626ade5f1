/*
 * Fans every logging call out to a fixed list of loggers, calling them in list order with the same
 * arguments.
 */
package com.dranelio.pattern.log

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logger implementation that combines multiple instances together.
 */
@Singleton
class CombinedLogger(
  private val loggers: List<Logger>,
) : Logger {
  /**
   * The injected constructor fixes the order as Android, then in-app, then Crashlytics. If one
   * logger throws, forEach stops, so the loggers after it in the list are not called.
   */
  @Inject constructor(
    androidLogger: AndroidLogger,
    inAppLogger: InAppLogger,
    crashlyticsLogger: CrashlyticsLogger,
  ) : this(
    listOf(
      androidLogger,
      inAppLogger,
      crashlyticsLogger,
    ),
  )

  override fun log(
    source: Any?,
    level: LogLevel,
    message: String,
    throwable: Throwable?,
  ) {
    loggers.forEach { logger -> logger.log(source, level, message, throwable) }
  }

  override fun logRemote(message: String) {
    loggers.forEach { logger -> logger.logRemote(message) }
  }

  override fun logRemote(throwable: Throwable) {
    loggers.forEach { logger -> logger.logRemote(throwable) }
  }
}
