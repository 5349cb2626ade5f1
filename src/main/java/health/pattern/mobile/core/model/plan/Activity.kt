/*
 * Read-only description of one plan activity: its category and type as server enums, optional
 * parameters and attached surveys.
 */
package health.pattern.mobile.core.model.plan

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.survey.ActivitySurvey

interface Activity {
    val uuid: String
    val category: ServerEnum<ActivityCategory>
    val type: ServerEnum<ActivityType>
    val description: String
    val params: ActivityParams?
    val surveys: List<ActivitySurvey>?
}
