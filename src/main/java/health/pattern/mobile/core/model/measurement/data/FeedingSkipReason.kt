/*
 * Lists the reasons a feeding can be recorded as skipped.
 */
package health.pattern.mobile.core.model.measurement.data

enum class FeedingSkipReason {
    childVomited,
    forgot,
    traveling,
    other,
}
