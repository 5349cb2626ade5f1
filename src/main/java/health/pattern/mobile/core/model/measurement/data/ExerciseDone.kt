/*
 * Describes a completed exercise entry, with an optional user exercise id, intensity as both an
 * enum and an integer, duration, sets and reps. The companion decodes it from a JSON node through
 * the given JsonMapper and the exerciseDone mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper

interface ExerciseDone {
    val userExerciseUuid: String?
    val intensityValue: ExerciseIntensity?
    val intensity: Int?
    val duration: Long?
    val sets: Int?
    val reps: Int?

    companion object {
        fun decodeFromJsonNode(
            jsonNode: JsonNode,
            mapper: JsonMapper,
        ): ExerciseDone = mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.exerciseDone)
    }
}
