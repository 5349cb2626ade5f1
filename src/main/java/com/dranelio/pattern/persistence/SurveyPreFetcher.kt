/*
 * Listens for completed task syncs and ad hoc task template syncs, gathers the survey hrefs those
 * results reference, and enqueues one WorkManager job per survey not yet stored locally.
 * Construction registers both listeners; each callback launches its work in the injected
 * listenersScope, so the sync that triggered it is not blocked. Survey hrefs are collected into a
 * set, so each href is checked and enqueued at most once per pass. Survey media follows a separate
 * path: the caller passes a Survey, and its serialized JSON is scanned for media references.
 */
package com.dranelio.pattern.persistence

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.persistence.SyncManager.Listener
import com.dranelio.pattern.persistence.TaskStore.SyncListener
import com.dranelio.pattern.persistence.TaskStore.SyncRequest
import com.dranelio.pattern.persistence.TaskStore.SyncResult
import com.dranelio.pattern.persistence.updater.BaseUpdater
import com.dranelio.pattern.worker.SyncSurveyMediaWorker
import com.dranelio.pattern.worker.SyncSurveyWorker
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * SurveyPreFetcher is responsible for identifying surveys after tasks and ad hoc task templates
 * have been synchronized and enqueuing work items to fetch them. Survey media referenced by a
 * survey can be prefetched with [preFetchSurveyMedia].
 *
 * To avoid redundant copies of surveys and survey media, we do the following:
 * - don't prefetch for terminal tasks
 * - don't prefetch for tasks that have already ended
 * - avoid enqueuing work items for surveys or survey media that are already available
 */
@Singleton
class SurveyPreFetcher @Inject constructor(
    private val surveyStore: SurveyStore,
    private val taskStore: TaskStore,
    adHocTaskTemplateSync: AdHocTaskTemplateSync,
    private val workManager: WorkManager,
    private val objectMapper: ObjectMapper,
    private val listenersScope: CoroutineScope,
) {
    /**
     * Only Completed results outside TaskStore.historyDateRange start a prefetch; failed or other
     * results are ignored.
     */
    private var taskSyncListener: SyncListener = object : SyncListener {
        override fun onCompleted(request: SyncRequest, result: SyncResult) {
            if (request.dateRange == TaskStore.historyDateRange) {
                // Don't pre-fetch for the history date range.
                return
            }
            if (result is SyncResult.Completed) {
                listenersScope.launch { preFetchSurveysForTasks(request) }
            }
        }
    }

    private val adHocTaskSyncListener = Listener.onSync<List<AdHocTaskTemplate>> { data ->
        listenersScope.launch {
            preFetchSurveysForAdHocTaskTemplates(data)
        }
    }

    /**
     * Both listeners are registered as soon as the instance is constructed, and nothing in this
     * class removes them.
     */
    init {
        taskStore.addListener(taskSyncListener)
        adHocTaskTemplateSync.addListener(adHocTaskSyncListener)
    }

    /**
     * Reloads the tasks for the same date range and group member as the finished sync, rather than
     * using the sync result directly. A fetch failure is logged and ends the pass, while
     * cancellation is rethrown so the coroutine can still be cancelled.
     */
    suspend fun preFetchSurveysForTasks(request: SyncRequest) {
        val tasks = try {
            taskStore.fetchTasks(request.dateRange, request.groupMemberHref)
        }
        catch (throwable: Throwable) {
            throwable.rethrowIfCancellation()
            defaultLogger?.log(this, LogLevel.Error, "Could not fetch tasks", throwable)
            return
        }
        val surveyHrefs = mutableSetOf<String>()
        for (task in tasks) {
            // A task whose endTime is before the current instant counts as past. For example, a
            // task that ended at 09:00 is skipped when this runs at 09:05.
            if (task.isTerminal || Instant.now().isAfter(task.endTime)) {
                // Do not schedule survey fetches for terminal tasks or tasks in the past.
                continue
            }
            // Both the surveys list and each href may be null; null entries are dropped, and the
            // set removes duplicates shared across tasks.
            task.surveys?.mapNotNull { it.survey.href }?.forEach { surveyHrefs.add(it) }
        }
        preFetchSurveys(surveyHrefs)
    }

    suspend fun preFetchSurveysForAdHocTaskTemplates(templates: List<AdHocTaskTemplate>) {
        val surveyHrefs = mutableSetOf<String>()
        for (template in templates) {
            template.surveys.mapNotNull { it.survey.href }.forEach { surveyHrefs.add(it) }
        }
        preFetchSurveys(surveyHrefs)
    }

    suspend fun preFetchSurveyMedia(survey: Survey) {
        val surveyString = objectMapper.writeValueAsString(survey.json) ?: return
        val surveyMediaMatcher = SURVEY_MEDIA_PATTERN.matcher(surveyString)
        while (surveyMediaMatcher.find()) {
            if (surveyMediaMatcher.groupCount() < 1) {
                continue
            }
            val href = surveyMediaMatcher.group(1).takeIf { it.isNotBlank() } ?: continue
            if (surveyStore.isSurveyMediaAvailable(href)) {
                continue
            }
            val uniqueWorkName = "syncSurveyMedia-$href"
            val workRequest = OneTimeWorkRequest.Builder(SyncSurveyMediaWorker::class.java)
                .setConstraints(BaseUpdater.networkRequiredConstraints)
                .setInputData(SyncSurveyMediaWorker.InputData(href).toWorkInputData())
                .buildForPattern()
            // With KEEP, a request is dropped if unfinished work with the same name exists, so
            // repeated scans do not queue duplicate downloads of one file.
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)
        }
    }

    /**
     * Skips hrefs already in the survey store; the rest are enqueued under a per-href unique name
     * with KEEP, as for media.
     */
    private suspend fun preFetchSurveys(hrefs: Set<String>) {
        for (href in hrefs) {
            if (surveyStore.isSurveyAvailable(href)) {
                continue
            }
            val uniqueWorkName = "syncSurvey-$href"
            val workRequest = OneTimeWorkRequest.Builder(SyncSurveyWorker::class.java)
                .setConstraints(BaseUpdater.networkRequiredConstraints)
                .setInputData(SyncSurveyWorker.InputData(href).toWorkInputData())
                .buildForPattern()
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)
        }
    }

    companion object {
        /**
         * The capture class allows letters, digits, underscore, hyphen, dot and slash. Matching
         * therefore stops at the first other character, such as the closing quote of a JSON
         * string.
         */
        private val SURVEY_MEDIA_PATTERN = Pattern.compile("survey-media-href://([a-zA-Z0-9_\\-./]+)")
    }
}
