/*
 * Writes a LocalizedString as the JSON tree it holds, undoing LocalizedStringDeserializer.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.dranelio.pattern.model.LocalizedString

internal class LocalizedStringSerializer : JsonSerializer<LocalizedString>() {
    override fun serialize(value: LocalizedString?, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
        // For a null value this writes nothing, not even a JSON null.
        value ?: return
        jsonGenerator.writeTree(value.json)
    }
}
