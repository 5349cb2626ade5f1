/*
 * Describes a skipped feeding, with a reason wrapped in ServerEnum and optional free text in
 * otherReason. The companion decodes it from a JSON node through the given JsonMapper and the
 * feedingSkip mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface FeedingSkip {
    val reason: ServerEnum<FeedingSkipReason>
    val otherReason: String?

    companion object {
        fun decodeFromJsonNode(
            jsonNode: JsonNode,
            mapper: JsonMapper,
        ): FeedingSkip = mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.feedingSkip)
    }
}
