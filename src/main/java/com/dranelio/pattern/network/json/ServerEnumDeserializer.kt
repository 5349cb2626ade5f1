/*
 * Contextual Jackson deserializer that turns a JSON string into the ServerEnum for the enum type
 * bound to the target property. Jackson calls createContextual for each property, which returns a
 * new instance holding that enum class, and deserialize then depends on it.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.dranelio.pattern.extension.serverEnumFromRawValue

import health.pattern.mobile.core.model.ServerEnum

internal class ServerEnumDeserializer : JsonDeserializer<ServerEnum<*>>(), ContextualDeserializer {

    /**
     * Set only on instances made by createContextual, so deserializing with an instance that never
     * went through it throws.
     */
    private lateinit var enumClass: Class<out Enum<*>>

    override fun createContextual(ctxt: DeserializationContext, property: BeanProperty): JsonDeserializer<*> {
        return ServerEnumDeserializer().apply {
            // Takes the first type argument of the property's type, so ServerEnum<Color> gives
            // Color's class.
            enumClass = ctxt.contextualType.bindings.getBoundType(0).rawClass as Class<out Enum<*>>
        }
    }

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ServerEnum<*> {
        return serverEnumFromRawValue(ctxt.readValue(p, String::class.java)!!, enumClass)
    }
}
