/*
 * Ties a goal to a group member with a server status, notes and optional start and end dates, and
 * can turn itself into JSON through the shared model mappings.
 */
package com.dranelio.pattern.model.goal

import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.goal.GroupMemberGoalStatus
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.LocalDate

data class GroupMemberGoal(
    val href: String,
    override val uuid: String,
    override val groupMember: Link,
    override val goal: Goal,
    val notes: String?,
    override val status: ServerEnum<GroupMemberGoalStatus>,
    override val startDate: LocalDate?,
    override val endDate: LocalDate?
) : health.pattern.mobile.core.model.goal.GroupMemberGoal {

    /**
     * Hands this object to the caller's mapper with the shared groupMemberGoal mapping, rather
     * than encoding the fields here.
     */
    override fun encodeToJson(mapper: JsonMapper): String = mapper.encodeToJson(this, modelJsonMappings.groupMemberGoal)
}
