/*
 * A named plan phase with optional start and end dates and a check for whether a day falls within
 * it.
 */
package health.pattern.mobile.core.model.plan

import org.threeten.bp.LocalDate

interface PlanPhase {
    fun containsDay(day: LocalDate): Boolean
    val displayName: String
    val endDate: LocalDate?
    val name: String
    val startDate: LocalDate?
    val uuid: String
}
