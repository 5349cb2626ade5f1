/*
 * Builds Measurement objects whose payload is a Jackson JsonNode, on top of the time, source and
 * grouping settings kept by MeasurementBuilder. A builder starts from a type plus JSON, from any
 * value converted to a tree, or from a copy of a measurement that already has JSON. The fluent
 * methods then change fields in place, and build passes the current JSON to the base class's
 * protected build.
 */
package com.dranelio.pattern.model.measurement.builder

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.network.json.SharedObjectMapper

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.ServerEnum.Companion.wrap
import health.pattern.mobile.core.model.measurement.MeasurementType

class JsonMeasurementBuilder : MeasurementBuilder<JsonMeasurementBuilder> {
    private constructor(type: ServerEnum<MeasurementType>,
                        json: JsonNode
    ) : super(type) {
        this.json = json
    }

    private constructor(measurement: Measurement) : super(measurement) {
        // Copying a measurement that has no JSON throws IllegalArgumentException.
        this.json = measurement.json ?: throw IllegalArgumentException("source measurement must have json")
    }

    private var json: JsonNode

    fun withJson(json: JsonNode): JsonMeasurementBuilder {
        this.json = json
        return self
    }

    public override fun build(): Measurement {
        return build(json=json)
    }

    companion object {
        /**
         * Creates a Builder which copies the relevant fields of the given measurement.
         */
        @JvmStatic
        fun copyOf(measurement: Measurement) = JsonMeasurementBuilder(measurement)

        @JvmStatic
        fun of(type: MeasurementType, json: JsonNode) = JsonMeasurementBuilder(ServerEnum.wrap(type), json)

        @JvmStatic
        fun <T> of(type: MeasurementType, data: T, objectMapper: ObjectMapper = SharedObjectMapper.getInstance()): JsonMeasurementBuilder {
            // Jackson's valueToTree converts the value to a tree before the JsonNode overload is
            // called, so passing a different ObjectMapper changes how it is serialized.
            val node = objectMapper.valueToTree<JsonNode>(data)
            return of(type, node)
        }
    }
}
