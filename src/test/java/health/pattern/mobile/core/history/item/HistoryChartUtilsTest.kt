/*
 * Checks the chart configuration suggested for a date range: its days, its grouping granularity
 * and its time axis, whose bounds are in minutes since the epoch. Expected values are computed
 * from today, so the tests hold on any day.
 */
package health.pattern.mobile.core.history.item

import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.startOfDayInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate

class HistoryChartUtilsTest {
    /**
     * Gives the epoch minutes of a day's start, the unit of the time value range.
     */
    private fun minutes(day: LocalDate) = day.startOfDayInstant().epochSecond / 60.0

    @Test
    fun multiDayRangesEndTodayAndArePaddedAroundTheirFirstAndLastDay() {
        val today = Now.asLocalDate()
        val week = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.SevenDays)

        assertEquals(today.minusDays(6), week.startDate)
        assertEquals(today, week.endDate)
        assertEquals(DerivationGranularity.oneDay, week.granularity)
        assertEquals(7, week.labelCount)
        // The default padding is 1200 minutes, 20 hours, before the first day's start and after
        // the last day's start.
        assertEquals(minutes(today.minusDays(6)) - 1200.0, week.timeValueRange.start, 0.0)
        assertEquals(minutes(today) + 1200.0, week.timeValueRange.endInclusive, 0.0)

        // The second argument sets the padding, here 60 minutes, as the end bound below shows.
        val quarter = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.NinetyDays, 60.0)
        assertEquals(today.minusDays(89), quarter.startDate)
        assertEquals(DerivationGranularity.oneWeek, quarter.granularity)
        // Labels fall every week: 7 × 24 × 60 = 10080 minutes.
        assertEquals(7 * 24 * 60.0, quarter.labelGranularity, 0.0)
        assertEquals(minutes(today) + 60.0, quarter.timeValueRange.endInclusive, 0.0)
    }

    @Test
    fun oneDayRangeCoversTodayUpToItsLastHour() {
        val today = Now.asLocalDate()
        val day = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.OneDay)

        assertEquals(DerivationGranularity.oneHour, day.granularity)
        // An hourly day is padded by half an hour: from 30 minutes before today starts to 30
        // minutes after its last hour begins at 23:00.
        assertEquals(minutes(today) - 30.0, day.timeValueRange.start, 0.0)
        assertEquals(minutes(today.plusDays(1)) - 60.0 + 30.0, day.timeValueRange.endInclusive, 0.0)
        assertTrue(day.timeValueRange.start < day.timeValueRange.endInclusive)
    }
}
