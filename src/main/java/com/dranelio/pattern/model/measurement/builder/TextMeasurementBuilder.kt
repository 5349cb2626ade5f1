/*
 * Builds Measurement objects whose payload is a text string, on top of the shared fields kept by
 * MeasurementBuilder. A builder comes from a type plus text, or from a copy of a measurement that
 * already has text. build passes the current string to the base class as its text argument.
 */
package com.dranelio.pattern.model.measurement.builder

import com.dranelio.pattern.model.measurement.Measurement

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.ServerEnum.Companion.wrap
import health.pattern.mobile.core.model.measurement.MeasurementType

class TextMeasurementBuilder : MeasurementBuilder<TextMeasurementBuilder> {
    private constructor(type: ServerEnum<MeasurementType>,
                        text: String
    ) : super(type) {
        this.text = text
    }

    private constructor(measurement: Measurement) : super(measurement) {
        // Copying a measurement that has no text throws IllegalArgumentException, so every builder
        // holds a non-null string.
        this.text = measurement.text ?: throw IllegalArgumentException("source measurement must have text")
    }

    private var text: String

    fun withText(text: String): TextMeasurementBuilder {
        this.text = text
        return self
    }

    public override fun build(): Measurement {
        return build(text = text)
    }

    companion object {
        /**
         * Creates a Builder which copies the relevant fields of the given measurement.
         */
        @JvmStatic
        fun copyOf(measurement: Measurement) = TextMeasurementBuilder(measurement)

        @JvmStatic
        fun of(type: MeasurementType, text: String) = TextMeasurementBuilder(ServerEnum.wrap(type), text)
    }
}
