package health.pattern.mobile.core.model.challenge

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

/** An interface representing a [Challenge]. */
interface Challenge : JsonEncodable {

    val groupMember: Link
    val href: String

    companion object {

        /**
         * Decodes a [Challenge] from a JSON string.
         *
         * @param json The JSON string.
         * @param mapper The [JsonMapper] used to decode the JSON.
         * @return The decoded [Challenge].
         */
        fun decodeFromJson(json: String, mapper: JsonMapper): Challenge {
            // The challenge entry of modelJsonMappings sets the decoded fields. Unlike InviteCode,
            // Challenge is not Parcelable.
            return mapper.decodeFromJson(json, modelJsonMappings.challenge)
        }
    }
}
