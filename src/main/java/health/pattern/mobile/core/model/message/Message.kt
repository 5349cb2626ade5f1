package health.pattern.mobile.core.model.message

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant

interface Message : JsonEncodable {
    val uuid: String
    val groupMember: Link
    val created: Instant
    val viewed: Instant

    /**
     * Decoding goes through the injected mapper with the shared message mapping, so callers only
     * ever get the Message interface.
     */
    companion object {
        fun decodeFromJson(json: String, mapper: JsonMapper): Message =
            mapper.decodeFromJson(json, modelJsonMappings.message)
    }
}
