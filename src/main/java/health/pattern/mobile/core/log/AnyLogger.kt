/*
 * Extension functions let any object log through the logger from getDefaultLogger, passing itself
 * as the source so the logger can derive a tag. When no default logger is set, each call does
 * nothing.
 */
package health.pattern.mobile.core.log

/**
 * Takes the level at run time, while the other functions fix it.
 */
public fun Any.logWithLevel(level: LogLevel, message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, level, message, throwable)
}

public fun Any.logVerbose(message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, LogLevel.Verbose, message, throwable)
}

public fun Any.logDebug(message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, LogLevel.Debug, message, throwable)
}

public fun Any.logInfo(message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, LogLevel.Info, message, throwable)
}

public fun Any.logWarn(message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, LogLevel.Warn, message, throwable)
}

public fun Any.logError(message: String, throwable: Throwable? = null) {
    getDefaultLogger()?.log(this, LogLevel.Error, message, throwable)
}
