/*
 * Days of the week, declared Monday through Sunday.
 */
package health.pattern.mobile.core.time

enum class DayOfWeek {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday
}
