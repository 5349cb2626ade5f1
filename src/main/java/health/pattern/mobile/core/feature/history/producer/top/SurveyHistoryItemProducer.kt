package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.platform.URI
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

import java.io.Serializable

import kotlinx.coroutines.ensureActive

import org.threeten.bp.Instant

import kotlin.coroutines.coroutineContext

/**
 * The SurveyHistoryItemProducer provides history items drawing data from surveys that have been completed during
 * tasks and made available for historical tracking.
 *
 * @param resources Resources to be used during production.
 */
internal class SurveyHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Value type for uniquely identifying surveys (used for historical tracking).
     */
    private class SurveyId(
        /**
         * UUID uniquely identifying the survey.
         */
        val uuid: String,
        
        /**
         * Survey title to display for applicable history items.
         */
        val title: String?,
        
        /**
         * Survey chart title.
         */
        val chartTitle: String?
    ) {
        /**
         * Equality and hashing use only the UUID, so instances with different titles or chart
         * titles for the same survey count as one key.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) { return true }
            if (other == null || javaClass != other.javaClass) { return false }
            
            val otherId = other as SurveyId
            return uuid == otherId.uuid
        }
        
        override fun hashCode(): Int {
            return uuid.hashCode()
        }
    }
    
    /**
     * Describes a particular survey instance as part of a historical track.
     *
     * @property date Date at which the survey was completed.
     * @property taskHref HREF for the task (within the current plan) to which the survey applies.
     * @property score Total survey score (may be missing if not provided by the survey) to be included in the instance
     * data for a drill-down of historical surveys.
     */
    class SurveyInstance(val date: Instant, val taskHref: String, val score: Double?): Serializable
    
    /**
     * Collects a list of historical survey instances.
     *
     * @property uuid UUID uniquely identifying the survey within the server data.
     * @property title Title from the survey specification (if one was provided).
     * @property chartTitle Title from the survey's chart specification (if one was provided).
     * @property instances Instances found for the survey.
     */
    class SurveyReference(
        val uuid: String,
        val title: String?,
        val chartTitle: String?,
        val instances: List<SurveyInstance>
    ): Serializable
    
    /**
     * Returns at most one loading placeholder; the survey cards are built only when its content
     * builder runs.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Don't display survey tracking unless a plan is configured to display surveys.
        val plan = context.plan ?: return listOf()
        // If no activity in the plan has surveys, no survey history is shown at all.
        if (plan.activities.none { activity -> !activity.surveys.isNullOrEmpty() }) { return listOf() }
        
        // Parse all completed surveys across all task history, collating by survey UUID so we have one entry for each
        // survey and all relevant instances.
        val surveysById = mutableMapOf<SurveyId, MutableList<SurveyInstance>>()
        context.tasks.forEach { task ->
            val surveys = task.surveys
            // Only completed tasks that carry surveys contribute instances.
            if (!task.status.matches(TaskStatus.completed) || surveys == null) { return@forEach }
            
            surveys.forEach { taskSurvey ->
                val uuid = taskSurvey.survey.uuid ?: return@forEach
                
                // Don't display historical data unless the survey summary is flagged to be displayed in the app.
                if (taskSurvey.survey.settings?.displaySurveySummaryInMobileHistory != true) { return@forEach }
                
                // A blank title falls back to the name; if both are blank or missing, the title
                // stays null.
                val title =
                    taskSurvey.survey.title?.takeIf { it.isNotBlank() } ?: taskSurvey.survey.name?.takeIf { it.isNotBlank() }
                // The chart title is left null here and filled from the server's survey list when
                // the content loads.
                val id = SurveyId(uuid, title, null)
                // The date falls back to the end time when there is no finish time. The score is
                // the task's first survey-score measurement with unit "total", or null if there is
                // none. It comes from the task, so every survey in the same task gets the same
                // score.
                val instance = SurveyInstance(
                    task.finishTime ?: task.endTime,
                    task.href,
                    task.
                        measurements.
                        firstOrNull { it.type.matches(MeasurementType.surveyScore) && it.unit == TOTAL_SCORE_KEY }?.
                        value
                )
                // Because keys compare by UUID, the first key stored for a survey keeps its title
                // and later instances join its list.
                surveysById.
                    getOrPut(id) { mutableListOf() }.
                    
                    // Adding instance to specific survey chain.
                    add(instance)
            }
        }
        
        // Load the list of all current surveys; this will let us know also which surveys currently are configured on
        // the server but have not yet (or will never) be completed by the group member.
        val loadingPlaceholderContentId = UUID.randomUuidString()
        // This runs later, when the placeholder loads, and captures the map collected above.
        // Cancellation is checked after the network call so no content is built for a cancelled
        // load.
        val loadingPlaceholderContentBuilder: suspend () -> HistoryLoadingPlaceholderContent = {
            val surveysResult = resources.apiClient.availableSurveysForRollup(context.groupMemberHref)
            coroutineContext.ensureActive()
            when (surveysResult) {
                is ApiResult.Success -> {
                    // Merge the configured surveys into the local survey ID set, to make sure we don't miss any
                    // extraneous ones that might not have been completed yet.
                    val cards = mutableListOf<HistoryItem>()
                    // This is a copy, so merging server surveys never changes the map keys.
                    // Surveys configured but never completed end up with an empty instance list.
                    // Cards are later sorted by title, then chart title; surveys with neither sort
                    // first.
                    val allUuids = surveysById.keys.toMutableSet()
                    surveysResult.data.forEach { reference ->
                        val uri = URI.parse(reference.href) ?: return@forEach
                        val uuid = uri.pathSegments?.takeIf { it.isNotEmpty() }?.last() ?: return@forEach
                        val title = reference.title
                        // Carries over the title found in completed tasks, if any, so it isn't
                        // lost when the key is replaced.
                        val id = allUuids.firstOrNull { it.uuid == uuid }
                        val mergedId = SurveyId(uuid, id?.title, title)
                        
                        // The set won't replace an equal element on add, so the old key is removed
                        // first to let the merged one with the chart title take its place.
                        allUuids.remove(mergedId)
                        allUuids.add(mergedId)
                    }
                    
                    // Build one card per survey, sorted by title.
                    allUuids.toList().sortedBy { it.title ?: it.chartTitle ?: "" }.forEach { id ->
                        cards.add(
                            HistoryItem.card(
                                HistoryCardContentType.SingleColumnData,
                                HistoryBuilder.Surveys(SurveyReference(id.uuid, id.title, id.chartTitle, surveysById[id] ?: listOf())),
                                HistoryCardViewModel(
                                    Strings.History.Survey.title,
                                    null,
                                    content = SingleColumnDataCardContentViewModel(
                                        SingleColumnDataCardContentViewModel.Data(
                                            StyledString(
                                                StringResource.forString(id.title ?: id.chartTitle ?: ""),
                                                resources.theme.typography.card.primaryData
                                            ),
                                            StringResource.forString("")
                                        ),
                                        resources.theme.images.icons.survey,
                                        null,
                                        null
                                    )
                                )
                            )
                        )
                    }
                    
                    // Reuses the placeholder's ID so this content is tied to the placeholder
                    // returned below.
                    HistoryLoadingPlaceholderContent.Data(
                        loadingPlaceholderContentId,
                        cards
                    )
                }
                
                is ApiResult.AnyError -> {
                    // Logging is skipped when no default logger is set.
                    defaultLogger?.log(
                        this@SurveyHistoryItemProducer,
                        LogLevel.Error,
                        "Could not fetch rollup",
                        surveysResult.error
                    )
                    // On failure no cards are produced, including those for locally completed
                    // surveys.
                    HistoryLoadingPlaceholderContent.Error(null, true)
                }
            }
        }
        
        // Initialize the loading placeholder that will drive the actual content retrieval.
        return listOf(
            HistoryItem.LoadingPlaceholder(
                HistoryLoadingPlaceholderViewModel(loadingPlaceholderContentId, loadingPlaceholderContentBuilder)
            )
        )
    }
    
    /**
     * Matched against a measurement's unit, not its type.
     */
    companion object {
        /**
         * Measurement unit identifying the total survey score.
         */
        private const val TOTAL_SCORE_KEY = "total"
    }
}
