/*
 * Models a member's plan, with its start and optional end date, phases, group, settings and
 * activities. It decodes a plan from JSON through the given JsonMapper with the shared plan
 * mapping.
 */
package health.pattern.mobile.core.model.plan

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.LocalDate
import health.pattern.mobile.core.model.group.GroupLink

interface Plan : JsonEncodable {
    val uuid: String
    val groupMember: Link
    val startDate: LocalDate
    val endDate: LocalDate?
    val phaseInstances: List<PlanPhase>?
    val currentPhase: PlanPhase?
    val group: GroupLink?
    val settings: PlanSettings?
    val activities: List<Activity>

    companion object {
        // Parsing is done by the passed mapper, so any error on bad JSON comes from it.
        fun decodeFromJson(json: String, mapper: JsonMapper): Plan =
            mapper.decodeFromJson(json, modelJsonMappings.plan)
    }
}
