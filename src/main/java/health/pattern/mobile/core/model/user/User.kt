/*
 * Exposes a user only by uuid and encodes or decodes it as JSON through the shared model mappings.
 */
package health.pattern.mobile.core.model.user

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

public interface User : JsonEncodable {
    public val uuid: String

    public companion object {

        /**
         * Hands decoding to the given mapper with the user mapping from modelJsonMappings.
         */
        public fun decodeFromJson(json: String, mapper: JsonMapper): User {
            return mapper.decodeFromJson(json, modelJsonMappings.user)
        }
    }
}
