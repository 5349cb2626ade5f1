/*
 * Declares a JSON-encodable food with an identifier and name, and decodes one from a JSON string
 * through the shared model mappings.
 */
package health.pattern.mobile.core.model.foodlog

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

interface Food : JsonEncodable {

    val identifier: String
    val name: String

    companion object {

        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): Food {
            return mapper.decodeFromJson(json, modelJsonMappings.food)
        }
    }
}
