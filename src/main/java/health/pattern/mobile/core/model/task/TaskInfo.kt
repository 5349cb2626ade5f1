package health.pattern.mobile.core.model.task

import health.pattern.mobile.core.model.survey.TaskSurvey

interface TaskInfo {
    /**
     * First TaskSurvey of this TaskInfo that has no position specified.
     */
    val firstUnspecifiedPositionSurvey: TaskSurvey?

    /**
     * Separate flag, not derived from firstUnspecifiedPositionSurvey in this interface.
     */
    val isSurveyBased: Boolean
}
