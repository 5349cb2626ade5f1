/*
 * One logged eating occasion: its date and time, a food type tag, and the list of entries logged
 * under it.
 */
package health.pattern.mobile.core.model.foodlog

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalDateTime

interface FoodLog {
    val date: LocalDateTime
    val type: ServerEnum<FoodType>
    val entries: List<FoodLogEntry>
}
