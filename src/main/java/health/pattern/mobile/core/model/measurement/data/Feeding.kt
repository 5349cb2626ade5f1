/*
 * Describes a feeding entry. Prescribed and actual volumes are always present; duration and notes
 * are optional, and the feeding type is wrapped in ServerEnum. The companion decodes it from a
 * JSON node through the given JsonMapper and the feeding mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface Feeding {
    val prescribedVolume: Double
    val actualVolume: Double
    val duration: Long?
    val notes: String?
    val feedingType: ServerEnum<FeedingType>

    companion object {
        fun decodeFromJsonNode(
            jsonNode: JsonNode,
            mapper: JsonMapper,
        ): Feeding = mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.feeding)
    }
}
