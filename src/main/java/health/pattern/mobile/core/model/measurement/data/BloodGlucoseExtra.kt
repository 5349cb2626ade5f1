/*
 * Describes the extra data on a blood glucose reading: a set of tags and one reading type. The
 * companion decodes an instance from a JSON node through the given JsonMapper and the model's
 * blood glucose extra mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface BloodGlucoseExtra {
    val tags: Set<ServerEnum<BloodGlucoseTag>>
    val type: ServerEnum<BloodGlucoseType>

    companion object {
        fun decodeFromJsonNode(
            jsonNode: JsonNode,
            mapper: JsonMapper,
        ): BloodGlucoseExtra = mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.bloodGlucoseExtra)
    }
}
