/*
 * Enumerates history spans, from one day up to ninety days.
 */
package health.pattern.mobile.core.history

enum class HistoryDateRange {
  OneDay,
  SevenDays,
  ThirtyDays,
  FortyFiveDays,
  NinetyDays
}
