package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.dranelio.pattern.extension.safeRemoveAt

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.UnsupportedTemporalTypeException

/**
 * Renders an X axis to display labels for specific time intervals.
 * @param intervalUnit: the chrono unit of time to display a label for ('MONTHS' --> every month along the axis)
 * @param timeUnit: the chrono time unit the x values of the data set represent ('DAYS' for days, 'HOURS' for hours)
 * @param minToRender: only intervals between min and max will be displayed.  Allows us to avoid showing labels with no data.
 * @param maxToRender: see above
 */
class DateIntervalXAxisRenderer(
    private val intervalUnit: ChronoUnit,
    private val timeUnit: ChronoUnit,
    private val minToRender: Instant?,
    private val maxToRender: Instant?,
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun computeAxisValues(min: Float, max: Float) {
        // Note: this method details the same algorithm the base class uses to calculate entries,
        // with the exception of the logic that alters the entries if they overflow the label count

        @Suppress("DEPRECATION")
        val labelCount = mAxis.labelCount

        val range: Double = Math.abs(max - min).toDouble()

        // A single-point or infinite range, or a label count of zero, yields an empty axis.
        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0

            return
        }

        // X values count timeUnits from the epoch, with any fraction dropped. With DAYS, x = 19000
        // becomes 19000 × 86400 = 1,641,600,000 seconds.
        val minInstant = Instant.ofEpochSecond(min.toLong() * timeUnit.duration.seconds)
        val maxInstant = Instant.ofEpochSecond(max.toLong() * timeUnit.duration.seconds)

        // Interval boundaries follow the device time zone, so labels fall on local midnights and
        // local month starts.
        val minDate = minInstant.atZone(ZoneId.systemDefault())
        val maxDate = maxInstant.atZone(ZoneId.systemDefault())

        // Use the first day of the interval as the starting point for interval generation
        // Check the start and adjust the start date if it does not align with the unit boundaries
        var minMarkerDate = truncateDateTime(minDate, intervalUnit)
        // The first marker is rounded up into the visible range. With MONTHS and a minimum of 15
        // March, 1 March is before the minimum, so the first marker is 1 April.
        if (minMarkerDate < minDate) {
            minMarkerDate = minMarkerDate.plus(1, intervalUnit)
        }
        // Check the end and adjust the end date if it does not align with the unit boundaries
        var maxMarkerDate = truncateDateTime(maxDate, intervalUnit)
        if (maxMarkerDate > maxDate) {
            maxMarkerDate = maxMarkerDate.minus(1, intervalUnit)
        }

        // Pre-calculate the date boundaries outside of which no time intervals are rendered.
        // If min/max date ranges were not configured, intervals are not bounded on that side.
        val roundedMinStartDate = minToRender?.atZone(ZoneId.systemDefault())
        // Both bounds are inclusive, and a null bound leaves that side open.
        val roundedMaxEndDate = maxToRender?.atZone(ZoneId.systemDefault())

        val entries: MutableList<Float> = ArrayList()
        var markerDate: ZonedDateTime = minMarkerDate

        while (markerDate <= maxMarkerDate) {
            if ((roundedMinStartDate == null || markerDate >= roundedMinStartDate) &&
                (roundedMaxEndDate == null || markerDate <= roundedMaxEndDate)) {
                // Long division drops any partial timeUnit, so each entry is a whole x value.
                entries.add((markerDate.toEpochSecond() / timeUnit.duration.seconds).toFloat())
            }

            markerDate = markerDate.plus(1, intervalUnit)
        }

        // If the amount of entries exceeds the desired label count (too many visible labels for viewport),
        // we repeatedly cut the count roughly in half.  This approach allows us to
        // reduce entries while the last entry is still included
        while (entries.size > 1 && entries.size > labelCount) {
            // Removing every other entry starting from the second to last (without removing the last one)
            for (i in (entries.size - 2) downTo 0 step 2) {
                entries.safeRemoveAt(i)
            }
        }

        mAxis.mEntries = entries.toFloatArray()
        mAxis.mEntryCount = entries.size

        // Disable decimal adjustment
        mAxis.mDecimals = 0

        // Label size is recomputed from the new entries.
        computeSize()
    }

    /* Rounds the date down to the start of the given unit,
    ex: round off the hours, minutes, seconds if we are calculating based on day intervals
     */
    private fun truncateDateTime(dateTime: ZonedDateTime, unit: ChronoUnit): ZonedDateTime {
        return when (unit) {
            ChronoUnit.NANOS,
            ChronoUnit.MICROS,
            ChronoUnit.MILLIS,
            ChronoUnit.SECONDS,
            ChronoUnit.MINUTES,
            ChronoUnit.HOURS,
            ChronoUnit.HALF_DAYS,
            ChronoUnit.DAYS ->
                dateTime.truncatedTo(unit)
            // Weeks always start on Sunday, whatever the locale. This steps back at most six days.
            ChronoUnit.WEEKS -> {
                var truncatedDateTime: ZonedDateTime =
                    dateTime.truncatedTo(ChronoUnit.DAYS)

                // Start the week at Sunday
                while (truncatedDateTime.dayOfWeek != DayOfWeek.SUNDAY) {
                    truncatedDateTime = truncatedDateTime.minusDays(1)
                }

                truncatedDateTime
            }
            // The time of day is dropped first, so the result is local midnight on the first day.
            ChronoUnit.MONTHS -> {
                dateTime
                    .truncatedTo(ChronoUnit.DAYS)
                    .with(TemporalAdjusters.firstDayOfMonth())
            }
            ChronoUnit.YEARS -> {
                dateTime
                    .truncatedTo(ChronoUnit.DAYS)
                    .with(TemporalAdjusters.firstDayOfYear())
            }
            else -> {
                // Any other unit, such as DECADES, throws out of computeAxisValues, so
                // intervalUnit must be one of the units listed above.
                throw UnsupportedTemporalTypeException("Unable to truncate to unit $unit")
            }
        }
    }
}
