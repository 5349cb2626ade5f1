/*
 * Holds the current app client's UUID and decodes a client from JSON via the client entry of
 * modelJsonMappings.
 */
package health.pattern.mobile.core.model

import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

/**
 * Current app's client info.
 */
interface Client : JsonEncodable {

    companion object {

        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): Client {
            // Throws if modelJsonMappings is still unassigned.
            return mapper.decodeFromJson(
                json = json,
                jsonMapping = modelJsonMappings.client
            )
        }
    }

    val uuid: String
}
