/*
 * Describes a recorded measurement: its time span, type, raw and user-facing values and units,
 * source, notes, optional media and grouping key. Lookups return a user or group member media link
 * for a given content type, or null, and decodeFromJson builds one from JSON through the shared
 * mappings.
 */
package health.pattern.mobile.core.model.measurement

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.media.UserMediaLink
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import health.pattern.mobile.core.model.media.GroupMemberMediaLink

interface Measurement : JsonEncodable {
    val endTime: Instant
    val json: JsonNode?
    val localDate: LocalDate?
    val media: Link?
    val notes: String?
    val sourceName: String
    /** Links measurements recorded together, such as an exercise and its heart rate. */
    val groupKey: String?
    val sourceUniqueId: String?
    val startTime: Instant
    val text: String?
    val type: ServerEnum<MeasurementType>
    val unit: String?
    fun getUserMediaLink(contentType: String): UserMediaLink?
    fun getGroupMemberMediaLink(contentType: String): GroupMemberMediaLink?
    val userUnit: String?
    val userValue: Double?
    val value: Double?

    fun isBodyTemperatureInFever(): Boolean

    companion object {
        /**
         * Maximum allowed length of notes; this interface does not enforce it.
         */
        const val NOTES_MAX_LENGTH = 300

        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): Measurement {
            return mapper.decodeFromJson(json, modelJsonMappings.measurement)
        }
    }
}
