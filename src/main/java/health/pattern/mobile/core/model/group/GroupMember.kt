/*
 * Describes a JSON-encodable group member identified by href and uuid, with optional settings, and
 * decodes one from a JSON string through the shared model mappings.
 */
package health.pattern.mobile.core.model.group

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

interface GroupMember : JsonEncodable {
    val href: String
    val uuid: String
    val settings: GroupMemberSettings?

    companion object {
        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): GroupMember {
            return mapper.decodeFromJson(json, modelJsonMappings.groupMember)
        }
    }
}
