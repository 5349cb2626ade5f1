/*
 * Implements the core history API by forwarding every request for tasks and rollups to
 * PatternService unchanged. The requests cover tasks, biometric, sleep-regularity, survey,
 * nutrition and sleep-goal rollups, plus the list of surveys available for rollup. No state is
 * kept here apart from the service reference. Results, including failures, come back as whatever
 * ApiResult the service produces.
 */
package com.dranelio.pattern.core.history

import com.dranelio.pattern.network.PatternService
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
import health.pattern.mobile.core.history.api.HistoryApiClient as CoreHistoryApiClient

/**
 * PatternService is injected, so tests can pass a stub and each request maps one-to-one onto a
 * service call.
 */
class HistoryApiClient(val patternService: PatternService) : CoreHistoryApiClient {
    override suspend fun tasks(
        groupMemberHref: String,
        types: Set<TaskType>,
        status: TaskStatus?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        activityUuid: String?,
        includeMeasurements: Boolean,
        includeSurveyElements: Boolean,
        includeSurveyMediaContents: Boolean
    ): ApiResult<List<Task>> {
        // The trailing arguments are named because startDate and endDate share a type, as do the
        // three include flags. Passed by position, a swapped pair would still compile but send the
        // wrong query.
        return patternService.tasks(
            groupMemberHref,
            types,
            status,
            startDate = startDate,
            endDate = endDate,
            activityUuid = activityUuid,
            includeMeasurements = includeMeasurements,
            includeSurveyElements = includeSurveyElements,
            includeSurveyMediaContents = includeSurveyMediaContents
        )
    }

    /**
     * derivationType may be null while granularity is required. Both are passed as given, leaving
     * defaults to the service.
     */
    override suspend fun biometricRollup(
        groupMemberHref: String,
        biometricType: BiometricType,
        derivationType: DerivationType?,
        startDate: LocalDate,
        endDate: LocalDate,
        granularity: DerivationGranularity
    ): ApiResult<Rollup> {
        return patternService.biometricRollup(groupMemberHref, biometricType, derivationType, startDate, endDate, granularity)
    }

    /**
     * Unlike the biometric rollup, this takes only the member and a date range, with no type or
     * granularity.
     */
    override suspend fun sleepRegularityIndexRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<Rollup> {
        return patternService.sleepRegularityIndexRollup(groupMemberHref, startDate, endDate)
    }

    /**
     * Returns links rather than rollups. The survey identifiers needed by surveyRollups are
     * expected to be taken from these links.
     */
    override suspend fun availableSurveysForRollup(
        groupMemberHref: String
    ): ApiResult<List<Link>> {
        return patternService.availableSurveysForRollup(groupMemberHref)
    }

    /**
     * One survey can yield several rollups, so this returns a list, unlike the other rollup calls.
     */
    override suspend fun surveyRollups(
        groupMemberHref: String,
        surveyUuid: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<List<Rollup>> {
        return patternService.surveyRollups(groupMemberHref, surveyUuid, startDate, endDate)
    }

    /**
     * The nutrient names are passed through as plain strings, so an empty or unknown list is
     * handled by the service, not here.
     */
    override suspend fun nutritionRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate,
        nutrients: List<String>
    ): ApiResult<Rollup> {
        return patternService.nutritionRollup(groupMemberHref, startDate, endDate, nutrients)
    }

    /**
     * Same shape as the sleep regularity call and forwarded the same way.
     */
    override suspend fun sleepGoalsRollup(
        groupMemberHref: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): ApiResult<Rollup> {
        return patternService.sleepGoalsRollup(groupMemberHref, startDate, endDate)
    }
}
