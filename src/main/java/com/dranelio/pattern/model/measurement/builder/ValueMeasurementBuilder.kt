/*
 * Builds Measurement objects that carry a numeric value and a unit, on top of the shared fields
 * kept by MeasurementBuilder. Units come in as MeasurementUnit and are stored as their rawValue
 * string. A copy takes the source measurement's userUnit and userValue as they are.
 */
package com.dranelio.pattern.model.measurement.builder

import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.ServerEnum.Companion.wrap
import health.pattern.mobile.core.model.measurement.MeasurementType

class ValueMeasurementBuilder : MeasurementBuilder<ValueMeasurementBuilder> {
    private constructor(type: ServerEnum<MeasurementType>,
                        unit: String,
                        value: Double
    ) : super(type) {
        this.unit = unit
        this.value = value
    }

    private constructor(measurement: Measurement) : super(measurement) {
        // Both the user unit and the user value must be present. The unit is checked first, so a
        // measurement missing both reports the unit.
        this.unit = measurement.userUnit ?: throw IllegalArgumentException("source measurement must have a user unit")
        this.value = measurement.userValue ?: throw IllegalArgumentException("source measurement must have a user value")
    }

    private var unit: String
    private var value: Double

    fun withValue(value: Double, unit: MeasurementUnit): ValueMeasurementBuilder {
        this.value = value
        this.unit = unit.rawValue
        return self
    }

    public override fun build(): Measurement {
        // These are passed by position into the base build's unit and value parameters, which put
        // each of them twice into the Measurement.
        return build(unit, value)
    }

    companion object {
        /**
         * Creates a Builder which copies the relevant fields of the given measurement.
         */
        @JvmStatic
        fun copyOf(measurement: Measurement) = ValueMeasurementBuilder(measurement)

        @JvmStatic
        fun of(type: MeasurementType, value: Double, unit: MeasurementUnit) = ValueMeasurementBuilder(ServerEnum.wrap(type), unit.rawValue, value)
    }
}
