/*
 * Lists the spans a history view can cover, from one to ninety days.
 */
package health.pattern.mobile.core.feature.history

enum class HistoryDateRange {
    OneDay,
    SevenDays,
    ThirtyDays,
    FortyFiveDays,
    NinetyDays,
}
