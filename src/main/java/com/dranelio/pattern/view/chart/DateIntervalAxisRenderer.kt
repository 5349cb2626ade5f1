/*
 * Places x-axis labels on calendar boundaries of intervalUnit, treating chart x values as counts
 * of timeUnit since the epoch. computeAxisValues turns the visible min and max into date-times in
 * the system time zone, snaps them inward to the nearest interval boundaries, and emits one entry
 * per boundary. It thins the list toward the axis label count before handing it to the base
 * renderer for sizing. truncateDateTime supplies the boundary rule for each unit.
 */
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
import org.threeten.bp.temporal.ChronoUnit.DAYS
import org.threeten.bp.temporal.ChronoUnit.HALF_DAYS
import org.threeten.bp.temporal.ChronoUnit.HOURS
import org.threeten.bp.temporal.ChronoUnit.MICROS
import org.threeten.bp.temporal.ChronoUnit.MILLIS
import org.threeten.bp.temporal.ChronoUnit.MINUTES
import org.threeten.bp.temporal.ChronoUnit.MONTHS
import org.threeten.bp.temporal.ChronoUnit.NANOS
import org.threeten.bp.temporal.ChronoUnit.SECONDS
import org.threeten.bp.temporal.ChronoUnit.WEEKS
import org.threeten.bp.temporal.ChronoUnit.YEARS
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.UnsupportedTemporalTypeException
import kotlin.math.abs

/**
 * Renders entries on a [XAxis], using date-based intervals.
 */
class DateIntervalAxisRenderer(
    private val intervalUnit: ChronoUnit,
    private val timeUnit: ChronoUnit,
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {
        val labelCount = mAxis.labelCount
        val range = abs((max - min).toDouble())

        // No labels requested, or a zero or infinite span, leaves the axis with no entries instead
        // of generating dates.
        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = floatArrayOf()
            mAxis.mCenteredEntries = floatArrayOf()
            mAxis.mEntryCount = 0
            return
        }

        val timeScaleSeconds = timeUnit.duration.seconds
        // With timeUnit DAYS the scale is 86400, so an x value of 2.0 becomes epoch second 172800;
        // the fraction of min is dropped by toLong before scaling.
        val minDateTime = Instant.ofEpochSecond(min.toLong() * timeScaleSeconds).atZone(ZoneId.systemDefault())
        val maxDateTime = Instant.ofEpochSecond(max.toLong() * timeScaleSeconds).atZone(ZoneId.systemDefault())

        var endpointMin = minDateTime.truncateDateTime(intervalUnit)
        // Truncation rounds down, so a boundary earlier than min is pushed forward one interval to
        // keep the first label inside the visible range.
        if (endpointMin.isBefore(minDateTime)) {
            endpointMin = endpointMin.plus(1, intervalUnit)
        }

        var endpointMax = maxDateTime.truncateDateTime(intervalUnit)
        if (endpointMax.isAfter(maxDateTime)) {
            endpointMax = endpointMax.minus(1, intervalUnit)
        }

        val entries = mutableListOf<Float>()
        var currentDateTime = endpointMin

        while (!currentDateTime.isAfter(endpointMax)) {
            // Long division floors the epoch seconds back into timeUnit counts, so a local
            // midnight that is not a UTC midnight maps to the preceding whole unit.
            entries.add(currentDateTime.toEpochSecond().div(timeScaleSeconds).toFloat())
            currentDateTime = currentDateTime.plus(1, intervalUnit)
        }

        // Remove overlapping labels if necessary
        while (entries.size > 1 && entries.size > labelCount) {
            // Each pass removes every other entry walking backward from the second-to-last, always
            // keeping the last; five entries with labelCount 2 become three, then two.
            var i = entries.size - 2
            while (i >= 0) {
                entries.safeRemoveAt(i)
                i -= 2
            }
        }

        mAxis.mEntries = entries.toFloatArray()
        mAxis.mEntryCount = entries.size
        mAxis.mDecimals = 0

        computeSize()
    }

    private fun ZonedDateTime.truncateDateTime(intervalUnit: ChronoUnit): ZonedDateTime {
        return when (intervalUnit) {
            NANOS, MICROS, MILLIS, SECONDS, MINUTES, HOURS, HALF_DAYS, DAYS ->
                truncatedTo(intervalUnit)
            else -> {
                // Week, month and year boundaries are taken at the start of a day, so the time of
                // day is cleared first.
                val truncatedDateTime = truncatedTo(ChronoUnit.DAYS)
                when (intervalUnit) {
                    WEEKS -> {
                        var zonedDateTime = truncatedDateTime
                        // Move back to the Sunday of the start of the week containing the current date.
                        while (zonedDateTime.dayOfWeek != DayOfWeek.SUNDAY) {
                            zonedDateTime = zonedDateTime.minusDays(1)
                        }
                        zonedDateTime
                    }
                    MONTHS -> truncatedDateTime.with(TemporalAdjusters.firstDayOfMonth())
                    YEARS -> truncatedDateTime.with(TemporalAdjusters.firstDayOfYear())
                    else -> throw UnsupportedTemporalTypeException("Unable to truncate to unit $intervalUnit")
                }
            }
        }
    }
}
