/*
 * Platform configuration made of a set of feature names and a version string, which can be encoded
 * to JSON and decoded back through a JsonMapper.
 */
package health.pattern.mobile.core.model.config

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

interface PlatformConfig : JsonEncodable {

    val features: Set<String>
    val version: String

    companion object {

        /**
         * Hands parsing to the given mapper with the shared platformConfig mapping, so any parse
         * errors come from that mapper.
         */
        fun decodeFromJson(json: String, mapper: JsonMapper): PlatformConfig =
            mapper.decodeFromJson(json, modelJsonMappings.platformConfig)
    }
}
