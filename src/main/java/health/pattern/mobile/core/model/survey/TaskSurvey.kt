package health.pattern.mobile.core.model.survey

/**
 * Wraps a full Survey, unlike ActivitySurvey, which has no members.
 */
interface TaskSurvey {
    val survey: Survey
}
