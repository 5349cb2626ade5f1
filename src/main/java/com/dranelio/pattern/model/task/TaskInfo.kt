/*
 * Adds the task type, content, surveys and params to the shared task contract. From these it
 * decides whether a task is driven by a survey, and which survey has no set position.
 */
package com.dranelio.pattern.model.task

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.survey.SurveyPosition
import com.dranelio.pattern.model.survey.TaskSurvey
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.survey.external.IntegrationPartner
import health.pattern.mobile.core.model.task.TaskType

interface TaskInfo : health.pattern.mobile.core.model.task.TaskInfo {
    val type: ServerEnum<TaskType>
    val content: Content?
    val surveys: List<TaskSurvey>?
    val params: TaskParams?

    override val isSurveyBased: Boolean @JsonIgnore
        get() = when (type.knownOrNull) {
            // An external survey counts only when the partner in params equals the
            // pearsonPatternHosted name. A task with null params gives false.
            TaskType.takeExternalSurvey -> params?.integrationPartner == IntegrationPartner.pearsonPatternHosted.name
            TaskType.exercise,
            TaskType.takeSurvey,
            -> true
            // For example, a viewContent task with no content and a survey whose position is none
            // is survey-based.
            TaskType.viewContent -> content == null && firstUnspecifiedPositionSurvey != null
            else -> false
        }

    override val firstUnspecifiedPositionSurvey: TaskSurvey? @JsonIgnore
        get() = surveys?.firstOrNull { it.position.matches(SurveyPosition.none) }
}
