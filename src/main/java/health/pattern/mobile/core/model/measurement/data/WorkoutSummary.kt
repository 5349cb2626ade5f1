/*
 * Describes a workout by its activity type, wrapped in ServerEnum, and the companion turns a
 * Jackson JsonNode into an instance through the shared workout summary mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.platform.JsonMapper

interface WorkoutSummary {
    val activityType: ServerEnum<WorkoutActivityType>

    companion object {
        fun decodeFromJsonNode(jsonNode: JsonNode, mapper: JsonMapper): WorkoutSummary =
            mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.workoutSummary)
    }
}
