package health.pattern.mobile.core.model.survey

import health.pattern.mobile.core.model.measurement.Measurement

/**
 * Wraps a full Survey, unlike ActivitySurvey, which has no members.
 */
interface TaskSurvey {
    val survey: Survey

    /**
     * Results recorded on this device and not yet sent.
     */
    val localResults: List<Measurement>?

    /**
     * A copy with the given local results.
     */
    fun copyFromCore(localResults: List<Measurement>?): TaskSurvey
}
