/*
 * Writes a Survey by emitting its json tree as is, the reverse of SurveyDeserializer.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.dranelio.pattern.model.survey.Survey

import java.io.IOException

class SurveySerializer : JsonSerializer<Survey>() {
    @Throws(IOException::class)
    override fun serialize(value: Survey?, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
        // A null Survey writes nothing here.
        value?.let {
            jsonGenerator.writeTree(value.json)
        }
    }
}
