/*
 * Builds Measurement objects whose payload is a media Link, on top of the shared fields kept by
 * MeasurementBuilder. A builder comes from a type plus a link, or from a copy of a measurement
 * that already has media. build passes the current link to the base class as its media argument.
 */
package com.dranelio.pattern.model.measurement.builder

import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.measurement.Measurement

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.ServerEnum.Companion.wrap
import health.pattern.mobile.core.model.measurement.MeasurementType

class MediaMeasurementBuilder : MeasurementBuilder<MediaMeasurementBuilder> {
    private constructor(type: ServerEnum<MeasurementType>,
                        media: Link
    ) : super(type) {
        this.media = media
    }

    private constructor(measurement: Measurement) : super(measurement) {
        // Copying a measurement that has no media throws IllegalArgumentException, so every
        // builder holds a non-null link.
        this.media = measurement.media ?: throw IllegalArgumentException("source measurement must have media")
    }

    private var media: Link

    fun withMedia(media: Link): MediaMeasurementBuilder {
        this.media = media
        return self
    }

    public override fun build(): Measurement {
        return build(media = media)
    }

    companion object {
        /**
         * Creates a Builder which copies the relevant fields of the given measurement.
         */
        @JvmStatic
        fun copyOf(measurement: Measurement) = MediaMeasurementBuilder(measurement)

        @JvmStatic
        fun of(type: MeasurementType, media: Link) = MediaMeasurementBuilder(ServerEnum.wrap(type), media)
    }
}
