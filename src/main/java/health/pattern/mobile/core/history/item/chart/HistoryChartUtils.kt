/*
 * Builds chart settings for each history date range and formats the labels drawn on that chart,
 * with every time value expressed as minutes since the epoch. suggestedConfigurationForDateRange
 * picks the padding, data granularity, label spacing and a date window ending today, then turns
 * that window into a padded minute range. defaultXAxisLabel and dataPointLabelWithDay turn such
 * minute values back into instants, multiplying by 60 before formatting. Axis values passed in
 * must therefore use the same minute unit the configuration produced.
 */
package health.pattern.mobile.core.history.item.chart

import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfDays
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.instantOfEpochSeconds
import org.threeten.bp.LocalDate

object HistoryChartUtils {
    /**
     * The time is handled in minutes.
     */
    fun suggestedConfigurationForDateRange(
        dateRange: HistoryDateRange,
        timeValuePaddingInMins: Double? = null,
    ): HistoryChartConfiguration {
        // Every window ends at the current local date, so calls made on different days give
        // different ranges.
        val today = Now.asLocalDate()
        val timePadding: Double
        val maxValueLabelGranularity: Double
        val startDate: LocalDate
        val endDate: LocalDate
        val derivationGranularity: DerivationGranularity
        val labelCount: Int
        when (dateRange) {
            HistoryDateRange.OneDay -> {
                // Defaults to 30 minutes of padding.
                timePadding = timeValuePaddingInMins ?: 30.0
                derivationGranularity = DerivationGranularity.oneHour
                maxValueLabelGranularity = durationOfHours(1).toMinutes().toDouble()
                labelCount = 7
                startDate = today
                endDate = today
            }

            HistoryDateRange.SevenDays -> {
                // Defaults to 20 hours of padding.
                timePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                derivationGranularity = DerivationGranularity.oneDay
                maxValueLabelGranularity = durationOfHours(24).toMinutes().toDouble()
                labelCount = 7
                endDate = today
                // Subtracting 6 days keeps today inside the window, so it covers seven calendar
                // days; 29, 44 and 89 below work the same way for 30, 45 and 90 days.
                startDate = today.minusDays(6)
            }

            HistoryDateRange.ThirtyDays -> {
                // Defaults to 20 hours of padding.
                timePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                derivationGranularity = DerivationGranularity.oneDay
                maxValueLabelGranularity = durationOfHours(24).toMinutes().toDouble()
                labelCount = 12
                endDate = today
                startDate = today.minusDays(29)
            }

            HistoryDateRange.FortyFiveDays -> {
                // Defaults to 20 hours of padding.
                timePadding = timeValuePaddingInMins ?: durationOfHours(20).toMinutes().toDouble()
                derivationGranularity = DerivationGranularity.oneDay
                maxValueLabelGranularity = durationOfHours(24).toMinutes().toDouble()
                labelCount = 12
                endDate = today
                startDate = today.minusDays(44)
            }

            HistoryDateRange.NinetyDays -> {
                // Defaults to 3 days of padding.
                timePadding = timeValuePaddingInMins ?: durationOfDays(3).toMinutes().toDouble()
                derivationGranularity = DerivationGranularity.oneWeek
                maxValueLabelGranularity = durationOfDays(7).toMinutes().toDouble()
                labelCount = 12
                endDate = today
                startDate = today.minusDays(89)
            }
        }

        // The range runs from the padded start of the first day to the padded start of the last day;
        // for a single day the upper bound is the start of the day's last hour.
        val firstDataPoint = startDate.startOfDayInstant().epochSecond / 60.0 - timePadding
        val lastDataPoint = if (dateRange == HistoryDateRange.OneDay) {
            // With the default 30 minutes, the OneDay range runs from 23:30 on the previous day to
            // 23:30 today.
            endDate.plusDays(1).startOfDayInstant().minus(durationOfHours(1)).epochSecond / 60.0 + timePadding
        } else {
            // The last day adds only its midnight plus the padding, so with the default 20 hours
            // the bound is 20:00 today.
            endDate.startOfDayInstant().epochSecond / 60.0 + timePadding
        }

        return HistoryChartConfiguration(
            startDate = startDate,
            endDate = endDate,
            granularity = derivationGranularity,
            timeValuePadding = timePadding,
            timeValueRange = firstDataPoint..lastDataPoint,
            labelGranularity = maxValueLabelGranularity,
            labelCount = labelCount
        )
    }

    fun subtitleForDateRange(
        resources: HistoryResources,
        dateRange: HistoryDateRange
    ): StringResource = when (dateRange) {
        // Only OneDay builds its text from today's date at call time; the other ranges return
        // fixed strings.
        HistoryDateRange.OneDay -> resources.formatters.date.dateRelativeUpToOneDay.format(Now.asLocalDate())
        HistoryDateRange.SevenDays -> resources.strings.common.lastSevenDays
        HistoryDateRange.ThirtyDays -> resources.strings.common.lastThirtyDays
        HistoryDateRange.FortyFiveDays -> resources.strings.common.lastFortyFiveDays
        HistoryDateRange.NinetyDays -> resources.strings.common.lastNinetyDays
    }

    fun defaultXAxisLabel(
        resources: HistoryResources,
        value: Double,
        granularity: DerivationGranularity
    ): StringResource {
        // Minutes are turned back into epoch seconds; toLong drops any fraction of a second.
        val timestamp = instantOfEpochSeconds((value * 60.0).toLong())

        return when (granularity) {
            DerivationGranularity.oneHour -> resources.formatters.date.shortTime.format(timestamp)
            DerivationGranularity.oneDay -> resources.formatters.date.shortDateRelativeUpToOneDay.format(timestamp)
            DerivationGranularity.oneWeek -> resources.formatters.date.dayAndMonth.format(timestamp)
            else -> resources.strings.nonLocalized("")
        }
    }

    fun dataPointLabelWithDay(
        resources: HistoryResources,
        timestampInMinutes: Double,
        text: StringResource?,
    ): StringResource? {
        // Missing text gives no label at all, rather than a label holding only the day.
        if (text == null) return null
        val timestamp = instantOfEpochSeconds((timestampInMinutes * 60.0).toLong())
        val day = resources.formatters.date.shortDateRelativeUpToOneDay.format(timestamp)

        // The day is placed on its own line above the supplied text, joined by a newline.
        return resources.strings.joining(day, resources.strings.nonLocalized("\n"), text)
    }
}
