/*
 * A recipe exposes only its uuid here. It can be encoded to JSON, and the companion decodes one
 * with the shared recipe mapping through the given JsonMapper.
 */
package health.pattern.mobile.core.model.recipe

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

interface Recipe : JsonEncodable {
    val uuid: String

    companion object {
        fun decodeFromJson(json: String, mapper: JsonMapper): Recipe =
            mapper.decodeFromJson(json, modelJsonMappings.recipe)
    }
}
