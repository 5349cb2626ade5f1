package health.pattern.mobile.core.model.auth

import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.group.GroupLink
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant

/** An interface representing an invite code. */
interface InviteCode : JsonEncodable, Parcelable {

    val allowGuest: Boolean
    val authStrategy: ServerEnum<AuthStrategy>?
    val code: String
    /**
     * The threetenbp Instant is a point on the UTC timeline with no time zone attached.
     */
    val expireTime: Instant?
    val groupLink: GroupLink?
    val href: String
    val inviteCodeAction: ServerEnum<InviteCodeAction>?
    val message: String?
    val type: ServerEnum<InviteCodeType>

    companion object {

        /**
         * Decodes an invite code from a JSON string.
         *
         * @param json The JSON string.
         * @param mapper The [JsonMapper] used to decode the JSON.
         * @return The decoded invite code.
         */
        fun decodeFromJson(json: String, mapper: JsonMapper): InviteCode {
            // The inviteCode entry of modelJsonMappings sets the field names and types used to
            // decode the JSON.
            return mapper.decodeFromJson(json, modelJsonMappings.inviteCode)
        }
    }
}
