/*
 * Describes a breastfeeding entry, with optional left and right durations and notes. The companion
 * decodes it from a JSON node through the given JsonMapper and the breastFeeding mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface BreastFeeding {
    val leftDuration: Long?
    val rightDuration: Long?
    val notes: String?

    companion object {
        fun decodeFromJsonNode(
            jsonNode: JsonNode,
            mapper: JsonMapper,
        ): BreastFeeding = mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.breastFeeding)
    }
}
