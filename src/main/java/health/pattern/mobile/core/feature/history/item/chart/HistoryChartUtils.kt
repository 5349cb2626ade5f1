/*
 * Builds history chart settings and labels from a HistoryDateRange.
 * suggestedConfigurationForDateRange measures the x axis in minutes since the epoch and pads the
 * range on both sides. It also picks the bucket granularity and the label spacing. The label
 * functions convert such minute values back into instants and format them with the formatters in
 * HistoryResources. The configuration and the one-day subtitle read the current date from Now on
 * each call.
 */
package health.pattern.mobile.core.feature.history.item.chart

import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfDays
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import org.threeten.bp.LocalDate

object HistoryChartUtils {
    /**
     * Returns the suggested chart configuration for this date range.
     *
     * @param timeValuePaddingInMins padding in minutes added to both ends of the time range.
     * A per-range default is used when null.
     */
    fun suggestedConfigurationForDateRange(
        dateRange: HistoryDateRange,
        timeValuePaddingInMins: Double? = null
    ): HistoryChartConfiguration {
        // Now is read only once, so endDate and tomorrow come from the same date even if the call
        // runs across midnight.
        val today = Now.asLocalDate()
        val tomorrow = today.plusDays(1)
        val startDate: LocalDate
        // Every range ends on the current day, and each branch counts startDate back from it.
        val endDate = today
        var granularity: DerivationGranularity
        var timeValuePadding: Double
        var timeValueStart: Double
        var timeValueEnd: Double
        var labelGranularity: Double
        // Seven labels is the default; the ThirtyDays, FortyFiveDays and NinetyDays branches
        // change it to 12.
        var labelCount = 7
        // Each branch must assign all of the uninitialised variables, so a new HistoryDateRange
        // value needs a full branch here.
        when (dateRange) {
            HistoryDateRange.OneDay -> {
                // A padding passed in by the caller is in minutes and replaces the 30-minute
                // default.
                timeValuePadding = timeValuePaddingInMins ?: 30.0
                granularity = DerivationGranularity.oneHour
                startDate = endDate
                // Dividing epoch seconds by 60.0 gives minutes as a Double; the range bounds, the
                // padding and labelGranularity all use this unit.
                timeValueStart = startOfDayInstant(endDate).epochSecond / 60.0
                // Ends at the start of the last hour of the day.
                timeValueEnd = startOfDayInstant(tomorrow).minus(durationOfHours(1)).epochSecond / 60.0
                // For example, without padding the day spans 23 hours, which is 1380 minutes;
                // adding 30 minutes at each end makes the range 1440 minutes wide.
                timeValueStart -= timeValuePadding
                timeValueEnd += timeValuePadding
                labelGranularity = durationOfHours(1).toMinutes().toDouble()
            }
            HistoryDateRange.SevenDays -> {
                timeValuePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                granularity = DerivationGranularity.oneDay
                // Going back six days gives seven calendar days, today included.
                startDate = endDate.minusDays(6)
                timeValueStart = startOfDayInstant(startDate).epochSecond / 60.0
                // The range stops at the start of today. Only the padding reaches past it: 6 days
                // is 8640 minutes, plus 2 × 1200 minutes of padding, gives 11040 minutes.
                timeValueEnd = startOfDayInstant(endDate).epochSecond / 60.0
                timeValueStart -= timeValuePadding
                timeValueEnd += timeValuePadding
                labelGranularity = durationOfHours(24).toMinutes().toDouble()
            }
            HistoryDateRange.ThirtyDays -> {
                timeValuePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                granularity = DerivationGranularity.oneDay
                // Going back 29 days gives 30 days, today included.
                startDate = endDate.minusDays(29)
                timeValueStart = startOfDayInstant(startDate).epochSecond / 60.0
                timeValueEnd = startOfDayInstant(endDate).epochSecond / 60.0
                timeValueStart -= timeValuePadding
                timeValueEnd += timeValuePadding
                labelGranularity = durationOfHours(24).toMinutes().toDouble()
                labelCount = 12
            }
            HistoryDateRange.FortyFiveDays -> {
                timeValuePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                granularity = DerivationGranularity.oneDay
                // Going back 44 days gives 45 days, today included.
                startDate = endDate.minusDays(44)
                timeValueStart = startOfDayInstant(startDate).epochSecond / 60.0
                timeValueEnd = startOfDayInstant(endDate).epochSecond / 60.0
                timeValueStart -= timeValuePadding
                timeValueEnd += timeValuePadding
                labelGranularity = durationOfHours(24).toMinutes().toDouble()
                labelCount = 12
            }
            HistoryDateRange.NinetyDays -> {
                // The default padding is three days, 4320 minutes, to suit weekly buckets.
                timeValuePadding = timeValuePaddingInMins ?: durationOfDays(3).toMinutes().toDouble()
                granularity = DerivationGranularity.oneWeek
                // Going back 89 days gives 90 days; labels are spaced 7 days apart, which is 10080
                // minutes.
                startDate = endDate.minusDays(89)
                timeValueStart = startOfDayInstant(startDate).epochSecond / 60.0
                timeValueEnd = startOfDayInstant(endDate).epochSecond / 60.0
                timeValueStart -= timeValuePadding
                timeValueEnd += timeValuePadding
                labelGranularity = durationOfDays(7).toMinutes().toDouble()
                labelCount = 12
            }
        }
        // Both padded ends lie inside timeValueRange, because ClosedRange includes its bounds.
        return HistoryChartConfiguration(
            startDate = startDate,
            endDate = endDate,
            granularity = granularity,
            timeValuePadding = timeValuePadding,
            timeValueRange = timeValueStart..timeValueEnd,
            labelGranularity = labelGranularity,
            labelCount = labelCount
        )
    }

    fun subtitleForDateRange(
        resources: HistoryResources,
        dateRange: HistoryDateRange
    ): StringResource {
        return when (dateRange) {
            // Only the one-day range shows a date, formatted from today; the other ranges return
            // fixed texts.
            HistoryDateRange.OneDay -> resources.formatters.date.dateRelativeUpToOneDay.format(Now.asLocalDate())
            HistoryDateRange.SevenDays -> Strings.History.Common.lastSevenDays
            HistoryDateRange.ThirtyDays -> Strings.History.Common.lastThirtyDays
            HistoryDateRange.FortyFiveDays -> Strings.History.Common.lastFortyFiveDays
            HistoryDateRange.NinetyDays -> Strings.History.Common.lastNinetyDays
        }
    }

    fun defaultXAxisLabel(
        resources: HistoryResources,
        value: Double,
        granularity: DerivationGranularity
    ): StringResource {
        // The value is in minutes, so multiplying by 60 gives seconds; toLong then drops any
        // fraction of a second.
        val instant = instantOfEpochSeconds((value * 60.0).toLong())
        // The formatter matches the bucket size: hourly buckets show a time of day, daily buckets
        // a relative short date, and weekly buckets the day and month.
        when (granularity) {
            DerivationGranularity.oneHour -> return resources.formatters.date.shortTime.format(instant)
            DerivationGranularity.oneDay -> return resources.formatters.date.shortDateRelativeUpToOneDay.format(instant)
            DerivationGranularity.oneWeek -> return resources.formatters.date.dayAndMonth.format(instant)
            else -> return StringResource.forString("")
        }
    }

    fun dataPointLabelWithDay(
        resources: HistoryResources,
        timestampInMinutes: Double,
        text: StringResource?
    ): StringResource? {
        // If text is null, the result is null rather than a date on its own.
        text ?: return null
        val instant = instantOfEpochSeconds((timestampInMinutes * 60.0).toLong())
        val dateText = resources.formatters.date.shortDateRelativeUpToOneDay.format(instant)
        // The label has two lines: the date first, then the given text.
        return StringResource.joining(
            dateText,
            StringResource.forString("\n"),
            text,
        )
    }
}
