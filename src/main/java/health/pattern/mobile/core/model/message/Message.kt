package health.pattern.mobile.core.model.message

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.time.durationOfDays
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.Instant

interface Message : JsonEncodable {
    val uuid: String
    val groupMember: Link
    val category: ServerEnum<MessageCategory>
    val created: Instant
    val sent: Instant?
    val viewed: Instant?
    val dismissed: Instant?
    val title: String?
    val message: String
    val url: String?
    val expiresAfterSeconds: Long?
    /** If true, this message is not sent to the server. */
    val localOnly: Boolean
    /** If set, only the newest message with the same collapse key is shown. */
    val collapseKey: String?

    /**
     * A copy with the given viewed and dismissed times, every other field unchanged.
     */
    fun copyFromCore(viewed: Instant? = this.viewed, dismissed: Instant? = this.dismissed): Message

    /**
     * A message is shown until it is dismissed or expires; without its own expiry it expires five
     * days after it was created.
     */
    fun isVisible(now: Instant): Boolean =
        dismissed == null &&
            created.plus(expiresAfterSeconds?.let { durationOfSeconds(it) } ?: durationOfDays(5)).isAfter(now)

    /**
     * Decoding goes through the injected mapper with the shared message mapping, so callers only
     * ever get the Message interface.
     */
    companion object {
        fun decodeFromJson(json: String, mapper: JsonMapper): Message =
            mapper.decodeFromJson(json, modelJsonMappings.message)
    }
}
