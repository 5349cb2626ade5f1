/*
 * Writes a ServerEnum as a plain JSON string of its raw value, which both ServerEnum deserializers
 * read back.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

import health.pattern.mobile.core.model.ServerEnum

internal class ServerEnumSerializer : JsonSerializer<ServerEnum<*>>() {
    override fun serialize(value: ServerEnum<*>, gen: JsonGenerator, serializers: SerializerProvider) {
        gen.writeString(value.rawValue)
    }
}
