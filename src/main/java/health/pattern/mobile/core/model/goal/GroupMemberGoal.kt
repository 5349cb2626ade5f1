/*
 * Describes a goal assigned to a group member, linking the member and the goal with a server
 * status and optional start and end dates; decodeFromJson builds one from JSON through the shared
 * mappings.
 */
package health.pattern.mobile.core.model.goal

import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.LocalDate

interface GroupMemberGoal : JsonEncodable {
    val uuid: String

    companion object {

        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): GroupMemberGoal {
            return mapper.decodeFromJson(json, modelJsonMappings.groupMemberGoal)
        }
    }

    val groupMember: Link
    val goal: Goal
    val status: ServerEnum<GroupMemberGoalStatus>
    val startDate: LocalDate?
    val endDate: LocalDate?
}
