/*
 * Recurrence frequencies for a Schedule, ordered from the longest period to the shortest.
 */
package health.pattern.mobile.core.model.schedule

enum class Freq {
    YEARLY, MONTHLY, WEEKLY, DAILY, HOURLY, MINUTELY, SECONDLY
}
