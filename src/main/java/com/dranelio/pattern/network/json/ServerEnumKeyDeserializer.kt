/*
 * Contextual key deserializer that turns the string keys of maps keyed by ServerEnum into values
 * of the enum type bound to the key. createContextual builds a configured copy for each property,
 * and deserializeKey uses its enumClass.
 */
package com.dranelio.pattern.network.json

import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.KeyDeserializer
import com.fasterxml.jackson.databind.deser.ContextualKeyDeserializer
import com.fasterxml.jackson.databind.type.MapType
import com.dranelio.pattern.extension.serverEnumFromRawValue

internal class ServerEnumKeyDeserializer : KeyDeserializer(), ContextualKeyDeserializer {

    private lateinit var enumClass: Class<out Enum<*>>

    override fun createContextual(ctxt: DeserializationContext, property: BeanProperty): KeyDeserializer {
        return ServerEnumKeyDeserializer().apply {
            // Expects a map property: the key type's first type argument gives the enum class, so
            // Map<ServerEnum<Color>, Int> gives Color.
            enumClass = (ctxt.contextualType as MapType).keyType.bindings.getBoundType(0).rawClass as Class<out Enum<*>>
        }
    }

    override fun deserializeKey(s: String, ctxt: DeserializationContext): Any {
        return serverEnumFromRawValue(s, enumClass)
    }
}
