/*
 * Describes a meal by its local date-time and a food type wrapped in ServerEnum, and the companion
 * decodes an instance from a Jackson JsonNode through the shared meal information mapping.
 */
package health.pattern.mobile.core.model.measurement.data

import com.fasterxml.jackson.databind.JsonNode

import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.FoodType
import health.pattern.mobile.core.platform.JsonMapper

import org.threeten.bp.LocalDateTime

interface MealInformation {
    val date: LocalDateTime
    val type: ServerEnum<FoodType>

    companion object {
        fun decodeFromJsonNode(jsonNode: JsonNode, mapper: JsonMapper): MealInformation =
            mapper.decodeFromJsonNode(jsonNode, modelJsonMappings.mealInformation)
    }
}
