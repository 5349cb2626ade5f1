/*
 * Five severities, whose ordinal order runs from Verbose to Error.
 */
package health.pattern.mobile.core.log

public enum class LogLevel {
    Verbose, Debug, Info, Warn, Error
}
