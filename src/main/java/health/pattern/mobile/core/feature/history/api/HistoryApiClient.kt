/*
 * Declares the suspend calls the history feature uses to fetch data for one group member,
 * addressed by its href: the links of surveys available for rollup, survey and biometric rollups,
 * nutrition and two sleep rollups, and task lists. Each call wraps its answer in ApiResult rather
 * than returning the bare value, so callers must handle both outcomes. Date-bounded calls take a
 * start and end LocalDate.
 */
package health.pattern.mobile.core.feature.history.api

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
    suspend fun availableSurveysForRollup(
        groupMemberHref: String,
    ): ApiResult<List<Link>>

    suspend fun surveyRollups(
        groupMemberHref: String,
        surveyUuid: String,
        startDate: LocalDate,
        endDate: LocalDate,
    ): ApiResult<List<Rollup>>

    suspend fun biometricRollup(
        groupMemberHref: String,
        biometricType: BiometricType,
        derivationType: DerivationType,
        startDate: LocalDate,
        endDate: LocalDate,
        granularity: DerivationGranularity,
    ): ApiResult<Rollup>

    suspend fun nutritionRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate,
        nutrients: List<String>,
    ): ApiResult<Rollup>

    suspend fun sleepRegularityIndexRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate,
    ): ApiResult<Rollup>

    suspend fun sleepGoalsRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate,
    ): ApiResult<Rollup>

    /**
     * Several filters are given together here: task types as a set, one status and one activity
     * uuid, plus three flags that choose which nested data comes back with each task.
     */
    suspend fun tasks(
        groupMemberHref: String,
        types: Set<TaskType>,
        status: TaskStatus,
        startDate: LocalDate,
        endDate: LocalDate,
        activityUuid: String,
        includeMeasurements: Boolean,
        includeSurveyElements: Boolean,
        includeSurveyMediaContents: Boolean
    ): ApiResult<List<Task>>
}
