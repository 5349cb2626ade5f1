/*
 * Holds one blood pressure reading, made of systolic and diastolic values, a start time and
 * optional notes. Readings are ordered by systolic and then diastolic value, and are formatted for
 * display. The companion builds a reading from measurement lists and provides a zero reading.
 */
package health.pattern.mobile.core.model.measurement.data

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.time.Now
import kotlin.math.floor
import org.threeten.bp.Instant

data class BloodPressure(
    val systolic: Double,
    val diastolic: Double,
    val startTime: Instant = Now.asInstant(),
    val notes: String? = null,
) : Comparable<BloodPressure> {
    /**
     * Orders by systolic value first, then by diastolic value; returns 0 only when both match.
     */
    override fun compareTo(other: BloodPressure) = when {
        this.systolic < other.systolic -> -1
        this.systolic > other.systolic -> 1
        this.diastolic < other.diastolic -> -1
        // Reached only when the systolic values are equal and this diastolic is not smaller, so
        // 120/85 against 120/80 falls through to 1.
        this.systolic == other.systolic && this.diastolic == other.diastolic -> 0
        else -> 1
    }

    /**
     * Values are floored before printing, so 120.7 and 80.2 show as "120 / 80"; only a reading of
     * 0.0 and 0.0, such as ZERO, prints "-".
     */
    override fun toString() = if (systolic == 0.0 && diastolic == 0.0) {
        "-"
    } else {
        "${floor(systolic).toInt()} / ${floor(diastolic).toInt()}"
    }

    companion object {
        @JvmStatic
        val ZERO = BloodPressure(
            systolic = 0.0,
            diastolic = 0.0,
        )

        @JvmStatic
        fun fromMeasurements(measurements: List<Measurement>): BloodPressure? {
            // Only the first systolic and first diastolic entries are used; any later duplicates
            // are ignored.
            val systolic = measurements.firstOrNull { it.type.matches(MeasurementType.bpSystolic) }
            val systolicValue = systolic?.userValue
            val diastolic = measurements.firstOrNull { it.type.matches(MeasurementType.bpDiastolic) }
            val diastolicValue = diastolic?.userValue
            // Start time and notes come from the systolic entry. A missing entry or a null user
            // value for either side gives null rather than a partial reading.
            return if (systolic != null && systolicValue != null && diastolicValue != null) {
                BloodPressure(
                    systolic = systolicValue,
                    diastolic = diastolicValue,
                    startTime = systolic.startTime,
                    notes = systolic.notes,
                )
            } else {
                null
            }
        }
    }
}
