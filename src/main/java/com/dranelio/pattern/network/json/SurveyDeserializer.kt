/*
 * Reads the incoming JSON value as an object tree and wraps it in a Survey. SurveySerializer
 * writes a Survey's json tree back out.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.model.survey.Survey

import java.io.IOException

class SurveyDeserializer : JsonDeserializer<Survey>() {
    @Throws(IOException::class)
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Survey {
        // The generic readTree casts the result to ObjectNode, so a non-object value at this
        // position fails with a cast error.
        return Survey(p.codec.readTree<ObjectNode>(p))
    }
}
