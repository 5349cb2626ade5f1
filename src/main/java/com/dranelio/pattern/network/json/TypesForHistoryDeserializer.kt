/*
 * Turns a JSON object of name-to-boolean pairs into a TypesForHistory map. Each field name becomes
 * a biometric type, a measurement type or a plain name, in that order of preference.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.model.TypesForHistory
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.measurement.MeasurementType

import java.io.IOException

class TypesForHistoryDeserializer : JsonDeserializer<TypesForHistory>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): TypesForHistory {
        val node = ctxt.readTree(p)
        // Arrays, scalars and null are rejected here with an IOException rather than being read as
        // an empty map.
        val objectNode = node as? ObjectNode ?: throw IOException("Expected an object node")
        val map = mutableMapOf<TypesForHistory.Type, Boolean>()
        objectNode.fields().forEach { (name, value) ->
            val bool = value.booleanValue()
            // Biometric names are tried first, so a name that also matches a MeasurementType is
            // stored as Biometric. The null default makes a miss fall through to the next check.
            val biometricType = EnumUtils.fromName(name, BiometricType::class.java, null)
            when {
                biometricType != null -> map[TypesForHistory.Type.Biometric(biometricType)] = bool
                else -> {
                    // Names that are neither biometric nor measurement types are kept as-is
                    val measurementType = EnumUtils.fromName(name, MeasurementType::class.java, null)
                    if (measurementType != null) {
                        map[TypesForHistory.Type.Measurement(measurementType)] = bool
                    } else {
                        map[TypesForHistory.Type.Other(name)] = bool
                    }
                }
            }
        }
        return TypesForHistory(map)
    }
}
