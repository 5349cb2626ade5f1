/*
 * One merged entry for plan activities that share a type and description: it holds their joined
 * uuids, a common schedule text, and flags that are true only when every merged activity has them.
 */
package com.dranelio.pattern.model.plan

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.plan.ActivityCategory
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.resource.StringResource

data class GroupedActivity(
    val uuid: String,
    val description: String,
    val category: ServerEnum<ActivityCategory>,
    val type: ServerEnum<ActivityType>,
    val scheduleDescription: StringResource?,
    val hidden: Boolean,
    val optional: Boolean,
    val adHoc: Boolean
)
