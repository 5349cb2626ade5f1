/*
 * Parcels a nullable Jackson JsonNode as its JSON text and parses it back with the shared object
 * mapper, so a null node and an unparsable string both unparcel as null.
 */
package com.dranelio.pattern.persistence.parcel

import android.os.Parcel
import com.fasterxml.jackson.databind.JsonNode
import com.dranelio.pattern.network.json.SharedObjectMapper
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.getDefaultLogger
import kotlinx.parcelize.Parceler

object JsonNodeParceler : Parceler<JsonNode?> {
    override fun create(parcel: Parcel): JsonNode? {
        return parcel.readString()?.let { nodeString ->
            try {
                val mapper = SharedObjectMapper.getInstance()
                mapper.readTree(nodeString)
            } catch (t: Throwable) {
                // Parse failures are logged and swallowed, so a bad string does not throw out of
                // unparceling.
                getDefaultLogger()?.log(this, LogLevel.Error, "Could not read JSON node", t)
                null
            }
        }
    }

    override fun JsonNode?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
