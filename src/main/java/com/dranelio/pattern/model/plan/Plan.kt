/*
 * Holds a plan as a Parcelable model of the core Plan interface and derives data for display from
 * its activities. groupedActivities folds the activities into GroupedActivity entries and
 * actionableGroupedActivities filters those; both are recomputed from the activities list on each
 * access. The JsonIgnore getters stay out of Jackson output, while encodeToJson serializes through
 * the shared plan mappings.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.group.GroupLink
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate

@Parcelize
data class Plan(
    override val uuid: String,
    override val groupMember: Link,
    val name: String?,
    val displayName: String?,
    override val startDate: LocalDate,
    override val endDate: LocalDate?,
    override val phaseInstances: List<PlanPhase>?,
    override val currentPhase: PlanPhase?,
    override val activities: List<Activity>,
    override val group: GroupLink?,
    override val settings: PlanSettings?
) : Parcelable, health.pattern.mobile.core.model.plan.Plan {
    /**
     * Falls back to name when displayName is null, so the result is null only when both are.
     */
    @get:JsonIgnore
    val userFacingName: String? get() = displayName ?: name

    // Activities sharing a type and description are merged into one entry
    @get:JsonIgnore
    val groupedActivities: List<GroupedActivity>
        get() {
            // groupBy keeps groups in the order their keys first appear, and each group holds at
            // least one activity, so first() below cannot fail.
            return activities.groupBy { "${it.type.rawValue}-${it.description}" }
                .map { (_, activitiesForGroup) ->
                    val firstActivity = activitiesForGroup.first()
                    // For example, activities "a" and "b" give the uuid "a:b".
                    val uuid = activitiesForGroup.joinToString(":") { it.uuid }
                    // A single activity without the flag clears it for the whole group.
                    val hidden = activitiesForGroup.all { it.hidden }
                    val optional = activitiesForGroup.all { it.optional }
                    val adHoc = activitiesForGroup.all { it.adHoc }

                    val activityScheduleDescriptions = activitiesForGroup.map { it.schedule?.description }
                    // Null descriptions stay in the set, so [null] yields no text and [null,
                    // "Daily"] counts as two distinct values.
                    val activityScheduleDescriptionSet = activityScheduleDescriptions.toSet()
                    val activityScheduleDescription = when {
                        activityScheduleDescriptionSet.count() == 1 ->
                            activityScheduleDescriptionSet.firstOrNull()?.let { StringResource.forString(it) }
                        activityScheduleDescriptionSet.count() > 1 ->
                            StringResource.forId(R.string.activity_schedule_multiple)
                        else -> null
                    }

                    // Category is taken from the first activity only; the grouping key already
                    // makes type and description equal within a group.
                    GroupedActivity(uuid, firstActivity.description, firstActivity.category, firstActivity.type,
                        activityScheduleDescription, hidden, optional, adHoc)
                }
        }
    @get:JsonIgnore
    val actionableGroupedActivities: List<GroupedActivity>
        get() {
            // A group stays in the list when any of its activities is not hidden.
            return groupedActivities.filter { it.type.knownOrNull != null && !it.hidden }
        }

    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.plan)
    }
}
