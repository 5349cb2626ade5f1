/*
 * Time units from seconds up to years, declared in increasing size.
 */
package health.pattern.mobile.core.time

enum class ChronoUnit {
    Seconds,
    Minutes,
    Hours,
    Days,
    Weeks,
    Months,
    Years
}
