/*
 * Builds the single survey entry of the history list. Completed tasks' surveys that are flagged
 * for summary in mobile history are grouped by survey id. The method then returns one loading
 * placeholder whose suspend builder fetches the rollup survey list and merges it with those
 * groups. The grouped map is captured by the lambda and read only when the placeholder loads, so
 * the API call happens then and not inside produceItems. SurveyId compares by uuid alone, which
 * lets task-derived keys and rollup links meet in one set and lets each card find its instances.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.Link
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.platform.URI
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StyledString

import java.io.Serializable

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

import org.threeten.bp.Instant

class SurveyHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A missing plan yields no items at all, not even a placeholder.
        val study = context.plan ?: return emptyList()
        // Only produce a card when at least one activity in the plan has surveys
        if (study.activities.none { !it.surveys.isNullOrEmpty() }) return emptyList()

        // Insertion-ordered map from survey key to its completed instances. Because SurveyId
        // compares by uuid alone, the same survey seen under another title joins the first key,
        // and that first title stays.
        val instances = linkedMapOf<SurveyId, MutableList<SurveyInstance>>()
        for (task in context.tasks) {
            // Only completed tasks count, and a task with several surveys contributes each one
            // separately.
            if (!task.status.matches(TaskStatus.completed)) continue
            val taskSurveys = task.surveys ?: continue
            for (taskSurvey in taskSurveys) {
                val surveyId = taskSurvey.survey.uuid ?: continue
                val summarize = taskSurvey.survey.settings?.displaySurveySummaryInMobileHistory == true
                if (!summarize) continue

                // A null or blank title falls back to a non-blank name, else null; for example,
                // title " " and name "Mood" give "Mood".
                val cleanTitle = taskSurvey.survey.title?.takeIf(String::isNotBlank)
                    ?: taskSurvey.survey.name?.takeIf(String::isNotBlank)
                val surveyKey = SurveyId(surveyId, cleanTitle)
                // The finish time is preferred, and the end time is used when it is absent.
                val date = task.finishTime ?: task.endTime

                // The score is the value of the first survey-score measurement whose unit equals
                // "total", and null when there is none.
                val score = task.measurements.firstOrNull {
                    it.type.matches(MeasurementType.surveyScore) && it.unit == TOTAL_SCORE_KEY
                }?.value
                val instance = SurveyInstance(date, task.href, score)
                instances.getOrPut(surveyKey) { mutableListOf() }.add(instance)
            }
        }

        val tag = UUID.randomUuidString()
        // Cancellation is checked right after the network call, so a cancelled load builds no
        // cards.
        val builder: suspend () -> HistoryLoadingPlaceholderContent = {
            val surveysResult = resources.apiClient.availableSurveysForRollup(context.groupMemberHref)
            coroutineContext.ensureActive()
            when (surveysResult) {
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@SurveyHistoryItemProducer,
                        LogLevel.Error,
                        "Could not fetch rollup",
                        surveysResult.error,
                    )
                    // On any API error the placeholder gets an error state, and the locally
                    // grouped instances are not shown.
                    HistoryLoadingPlaceholderContent.Error(null, true)
                }
                is ApiResult.Success<List<Link>> -> {
                    val allInstances = instances.keys.toMutableSet()
                    for (survey in surveysResult.data) {
                        // The survey uuid is the last path segment of the link href; links whose
                        // href does not parse or has no path segments are skipped.
                        val pathUuid = URI.parse(survey.href)?.getPathSegments()?.takeIf { it.isNotEmpty() }?.last() ?: continue
                        val title = survey.title
                        // The task-derived title for this uuid is reused, while the link's title
                        // becomes chartTitle.
                        val instance = allInstances.firstOrNull { it.uuid == pathUuid }
                        val surveyId = SurveyId(pathUuid, instance?.title, title)
                        // Remove comes first because add would keep the existing equal key and
                        // lose the new chartTitle. Rollup surveys with no completed tasks are
                        // added as new keys.
                        allInstances.remove(surveyId)
                        allInstances.add(surveyId)
                    }

                    HistoryLoadingPlaceholderContent.Data(
                        tag,
                        allInstances.sortedBy { it.title ?: it.chartTitle ?: "" }.map {
                            // Lookup works across different key objects since equality and hash
                            // use only uuid, and rollup-only surveys get an empty list.
                            val values = instances[it] ?: emptyList()
                            HistoryItem.card(
                                cardType = HistoryCardContentType.SingleColumnData,
                                drillDown = HistoryBuilder.Surveys(SurveyReference(it.uuid, it.title, it.chartTitle, values)),
                                viewModel = HistoryCardViewModel(
                                    title = resources.strings.survey.title,
                                    subtitle = null,
                                    dataViewModel = SingleColumnDataCardContentViewModel(
                                        data = SingleColumnDataCardContentViewModel.Data(
                                            data = StyledString(
                                                resources.strings.nonLocalized(it.title ?: it.chartTitle ?: ""),
                                                resources.theme.typography.card.primaryData,
                                            ),
                                            detail = resources.strings.nonLocalized(""),
                                        ),
                                        image = resources.theme.images.icons.survey,
                                        null,
                                        null,
                                    ),
                                ),
                            )
                        },
                    )
                }
            }
        }

        return listOf(
            HistoryItem.LoadingPlaceholder(
                HistoryLoadingPlaceholderViewModel(tag, builder)
            )
        )
    }

    class SurveyInstance(
        val date: Instant,
        val taskHref: String,
        val score: Double?
    ) : Serializable

    class SurveyReference(
        val uuid: String,
        val title: String?,
        val chartTitle: String?,
        val instances: List<SurveyInstance>
    ) : Serializable

    /**
     * Because only uuid is compared and hashed, title and chartTitle ride along without affecting
     * map or set membership.
     */
    private class SurveyId(val uuid: String, val title: String?, val chartTitle: String? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as SurveyId

            if (uuid != other.uuid) return false

            return true
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }
    }

    companion object {
        /**
         * Compared against a measurement's unit, not its type.
         */
        private const val TOTAL_SCORE_KEY = "total"
    }
}
