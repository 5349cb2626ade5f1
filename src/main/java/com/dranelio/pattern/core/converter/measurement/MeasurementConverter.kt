/*
 * Converts measurement values between units. It translates the shared MeasurementUnit values into
 * this app's own unit enum by raw value, then hands the arithmetic to that enum or to the app's
 * measurement class.
 */
package com.dranelio.pattern.core.converter.measurement

import com.dranelio.pattern.util.EnumUtils
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.Measurement as PatternMeasurement
import com.dranelio.pattern.model.measurement.MeasurementUnit as PatternMeasurementUnit
import health.pattern.mobile.core.converter.measurement.MeasurementConverter as CoreMeasurementConverter

class MeasurementConverter : CoreMeasurementConverter {

    override fun convertValue(value: Double?, sourceUnit: MeasurementUnit, destinationUnit: MeasurementUnit): Double? {
        // If either raw value has no matching app enum entry, the method returns null instead of
        // throwing. A null value is passed on to convert as is.
        val sourcePatternUnit = EnumUtils.fromRawValue(sourceUnit.rawValue, PatternMeasurementUnit::class.java) ?: return null
        val destinationPatternUnit = EnumUtils.fromRawValue(destinationUnit.rawValue, PatternMeasurementUnit::class.java) ?: return null
        return sourcePatternUnit.convert(value, destinationPatternUnit)
    }

    override fun convertValue(measurement: Measurement, unit: MeasurementUnit): Double? {
        // Only measurements that are the app's own subclass can be converted; any other
        // implementation yields null.
        val patternMeasurement = measurement as? PatternMeasurement ?: return null
        val patternUnit = EnumUtils.fromRawValue(unit.rawValue, PatternMeasurementUnit::class.java) ?: return null
        return patternMeasurement.getValueInUnit(patternUnit)
    }
}
