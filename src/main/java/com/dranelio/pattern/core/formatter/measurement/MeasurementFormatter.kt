/*
 * Adapts the app's measurement units and measurements to the core measurement-formatting
 * interface, returning null when a value cannot be mapped.
 */
package com.dranelio.pattern.core.formatter.measurement

import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.util.EnumUtils
import java.text.NumberFormat
import health.pattern.mobile.core.model.measurement.Measurement as HealthpointMeasurement
import health.pattern.mobile.core.model.measurement.MeasurementUnit as HealthpointMeasurementUnit

class MeasurementFormatter : health.pattern.mobile.core.formatter.measurement.MeasurementFormatter {
    /**
     * Looks up the app unit whose raw value matches the core unit. If there is no match, the
     * result is null instead of an error.
     */
    override fun formatValue(value: Double?, unit: HealthpointMeasurementUnit, numberFormatter: NumberFormat): String? {
        return EnumUtils.fromRawValue(unit.rawValue, MeasurementUnit::class.java)?.format(value, numberFormatter)
    }

    /**
     * Only measurements that are the app's own Measurement type can be formatted; any other
     * implementation yields null, as does a null formatted value.
     */
    override fun formatValue(measurement: HealthpointMeasurement, numberFormatter: NumberFormat): String? {
        return (measurement as? Measurement)?.getFormattedUserValue(numberFormatter)?.toString()
    }
}
