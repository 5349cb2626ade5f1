/*
 * Reads a JSON object tree and wraps the whole tree in a LocalizedString, which
 * LocalizedStringSerializer writes back out unchanged.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.model.LocalizedString

internal class LocalizedStringDeserializer : JsonDeserializer<LocalizedString>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): LocalizedString {
        // The !! turns a null tree into an exception instead of a null value.
        return LocalizedString(p.codec.readTree<ObjectNode>(p)!!)
    }
}
