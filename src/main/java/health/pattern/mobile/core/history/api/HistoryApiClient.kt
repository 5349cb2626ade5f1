/*
 * Declares the suspend calls the history feature uses to fetch server data for one group member,
 * who is always addressed by an href string. Most calls return rollups over a startDate to endDate
 * range of LocalDate values, for biometrics, nutrition, sleep regularity, sleep goals or one
 * survey, while availableSurveysForRollup lists the surveys as links and tasks returns task lists.
 * Every result comes wrapped in ApiResult, so callers must handle the failure case before reading
 * data.
 */
package health.pattern.mobile.core.history.api

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import org.threeten.bp.LocalDate

interface HistoryApiClient {
    suspend fun availableSurveysForRollup(groupMemberHref: String): ApiResult<List<Link>>

    /**
     * derivationType is nullable while granularity is required, so a caller must always choose a
     * granularity for biometric rollups.
     */
    suspend fun biometricRollup(
        groupMemberHref: String,
        biometricType: BiometricType,
        derivationType: DerivationType?,
        startDate: LocalDate,
        endDate: LocalDate,
        granularity: DerivationGranularity
    ): ApiResult<Rollup>

    suspend fun nutritionRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate,
        nutrients: List<String>
    ): ApiResult<Rollup>

    suspend fun sleepRegularityIndexRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<Rollup>

    suspend fun sleepGoalsRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<Rollup>

    suspend fun surveyRollups(
        groupMemberHref: String,
        surveyUuid: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<List<Rollup>>

    /**
     * Unlike the rollup calls, status, both dates and activityUuid may be null here, and the three
     * include flags choose which related data comes back with each task.
     */
    suspend fun tasks(
        groupMemberHref: String,
        types: Set<TaskType>,
        status: TaskStatus?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        activityUuid: String?,
        includeMeasurements: Boolean,
        includeSurveyElements: Boolean,
        includeSurveyMediaContents: Boolean
    ): ApiResult<List<Task>>
}
