/*
 * Builds the single steps card for the history screen from one of two sources. produceItems checks
 * biometric support first and falls back to walk-steps tasks; if neither applies, it returns
 * nothing. On the biometric path the card's subtitle is a Dynamic provider. When invoked, it
 * fetches a seven-day daily rollup and maps the response to Data, Empty or Error content. The task
 * path computes today's total and a weekly average up front, using the summarizer and week
 * aggregator held as fields.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.StepsHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class StepsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Supplies the calendar days of the most recent week, which bound the task-based average.
     */
    private val weekAggregator = TasksByWeekAggregator()
    /**
     * Groups walk-steps tasks into per-day lists keyed by date, which the task path reads by day.
     */
    private val summarizer = StepsHistorySummarizer()

    /**
     * Order matters: a context that supports step biometrics never reaches the task check, even if
     * it also shows walk-steps task history.
     */
    @Suppress("ReturnCount")
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Prefer to show data based on biometric, if available.
        if (context.supportsBiometricsOfType(BiometricType.steps)) {
            return produceBiometricsBasedItems(context)
        }

        if (context.shouldShowHistoryOfTaskType(TaskType.walkSteps)) {
            return produceTaskBasedItems(context)
        }

        return emptyList()
    }

    /**
     * Returns exactly one card; no network work happens here, because the rollup request runs only
     * when the subtitle provider is invoked, using the captured context.
     */
    private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
        return listOf(
            HistoryItem.card(
                type = HistoryCardContentType.TwoColumnData,
                builder = HistoryBuilder.Steps,
                HistoryCardViewModel(
                    title = Strings.History.Steps.title,
                    null,
                    subtitleProvider = HistoryCardContentProvider.Dynamic {
                        val endDate = Now.asLocalDate()
                        // Subtracting six days from today gives an inclusive window of seven
                        // calendar days, today included.
                        val startDate = endDate.minusDays(6)

                        val response = resources.apiClient.biometricRollup(
                            context.groupMemberHref,
                            BiometricType.steps,
                            null,
                            startDate = startDate,
                            endDate = endDate,
                            granularity = DerivationGranularity.oneDay,
                        )
                        // Throws if the loading coroutine was cancelled while the request was in
                        // flight, so no content is built for a cancelled load.
                        coroutineContext.ensureActive()

                        when (response) {
                            is ApiResult.Success -> {
                                // A successful response that reports it might hold no data is
                                // shown as a retryable error, not as an empty card.
                                if (!response.data.mightHaveData) {
                                    return@Dynamic HistoryCardContent.Error(
                                        preFormattedText = null,
                                        retryable = true,
                                    )
                                }

                                // Both values stay null until a matching sum series with at least
                                // one point is seen, and the Data branch below needs both.
                                var sevenDayAverage: Double? = null
                                var todaySum: Double? = null
                                response.data.series.forEach { series ->
                                    // Most recent point first.
                                    val points = series.data.sortedByDescending { it.x }

                                    when {
                                        // Only series for steps with sum derivation contribute;
                                        // any other series in the response is ignored.
                                        series.isFor(BiometricType.steps, DerivationType.sum) -> {
                                            // Today's value is zero if the most recent point is not today.
                                            todaySum = points.firstOrNull()?.let { point ->
                                                val pointDate = point.x.instantOfEpochMilliseconds().toLocalDate()
                                                // If the newest point is from an earlier day, today
                                                // counts as 0.0 rather than null, so the card still
                                                // shows data. For example, a latest point dated
                                                // yesterday yields 0 for today.
                                                if (pointDate == endDate) point.y else 0.0
                                            }

                                            // The total is divided by the number of points
                                            // returned, not by seven. For example, points of 3000,
                                            // 5000 and 7000 give 15000 / 3 = 5000. With no points,
                                            // the average stays null.
                                            series.data.forEach { sevenDayAverage = (sevenDayAverage ?: 0.0) + it.y }
                                            if (series.data.isNotEmpty()) {
                                                sevenDayAverage = (sevenDayAverage ?: 0.0) / series.data.size
                                            }
                                        }
                                    }
                                }

                                when {
                                    // This branch is reached only when a sum series had points,
                                    // since todaySum is null exactly when the series was empty.
                                    sevenDayAverage != null && todaySum != null -> {
                                        HistoryCardContent.Data(
                                            TwoColumnDataCardContentViewModel(
                                                null,
                                                data1 = TwoColumnDataCardContentViewModel.Data(
                                                    StyledString(
                                                        text = StringResource.forString(
                                                            resources.formatters.number.integer.format(todaySum!!),
                                                        ),
                                                        style = resources.theme.typography.card.primaryDataEmphasized,
                                                    ),
                                                    dateText = resources.formatters.date.dateRelativeUpToOneDay.format(endDate),
                                                ),
                                                data2 = TwoColumnDataCardContentViewModel.Data(
                                                    StyledString(
                                                        text = StringResource.forString(
                                                            resources.formatters.number.integer.format(sevenDayAverage!!),
                                                        ),
                                                        style = resources.theme.typography.card.secondaryDataEmphasized,
                                                    ),
                                                    dateText = Strings.History.Common.sevenDayAverage,
                                                ),
                                                trailingImage = resources.theme.images.icons.steps,
                                                updatedAt = Strings.History.Common.updated(
                                                    resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                                                        response.data.modified.instantOfEpochSeconds(),
                                                    ),
                                                ),
                                                null,
                                            ),
                                        )
                                    }
                                    else -> {
                                        // Used when no usable sum series came back; the text
                                        // explains a still-processing rollup and is otherwise left
                                        // null.
                                        HistoryCardContent.Empty(
                                            preFormattedText = when {
                                                response.data.status matches RollupStatus.processing -> {
                                                    Strings.History.Common.processing
                                                }
                                                else -> {
                                                    null
                                                }
                                            },
                                        )
                                    }
                                }
                            }
                            is ApiResult.AnyError -> {
                                // defaultLogger is nullable, so when it is absent the failure is
                                // not logged, but the card still shows a retryable error.
                                defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", response.error)

                                HistoryCardContent.Error(
                                    preFormattedText = null,
                                    retryable = true,
                                )
                            }
                        }
                    },
                ),
            ),
        )
    }

    /**
     * Unlike the biometric path, this path computes its values eagerly, and the subtitle is a
     * fixed view model.
     */
    private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
        // Filtering by task type again keeps other task types out of the summarizer, whatever the
        // context holds.
        val tasks = context.tasks.filter { it.type matches TaskType.walkSteps }
        if (tasks.isEmpty()) return emptyList()

        // The return inside ifEmpty exits produceTaskBasedItems itself, so an empty per-day map
        // yields no card.
        val stepsPerDay = summarizer.summarizeMeasurementsPerDay(tasks, cumulative = false).ifEmpty {
            return emptyList()
        }

        // Takes the latest date key. The non-null assertion holds because the map is non-empty and
        // the key came from it. This "today" is the latest day with tasks, which may be earlier
        // than the current date.
        val mostRecentTasks = stepsPerDay[stepsPerDay.keys.maxOrNull()]!!
        // The label shows the latest start time among that day's tasks, formatted as a date and
        // time.
        val todayDate = mostRecentTasks.maxOf { it.startTime }

        // Today's figure is the plain sum of that day's task values. For example, tasks of 1200
        // and 800 give 2000.
        var todaySum = 0.0
        mostRecentTasks.forEach { todaySum += it.value }

        var sevenDayAverage = 0.0
        var days: Int = 0

        // Asking for one week and taking index 0 yields the current week's days, which may not
        // match the rolling seven days used on the biometric path.
        val mostRecentWeek = weekAggregator.createMostRecentWeeks(numberOfWeeks = 1)[0]
        mostRecentWeek.days.forEach { currentDate ->
            val tasks = stepsPerDay[currentDate] ?: return@forEach
            days++
            var currentDaysSum = 0.0
            tasks.forEach { task -> currentDaysSum += task.value }
            sevenDayAverage += currentDaysSum
        }

        // When no day of the current week has tasks, the average stays 0.0 instead of dividing by
        // zero.
        if (days > 0) {
            sevenDayAverage /= days.toDouble()
        }

        // The two trailing nulls leave this card without an updated-at line, unlike the biometric
        // card, which reports the rollup's modified time.
        return listOf(
            HistoryItem.card(
                type = HistoryCardContentType.TwoColumnData,
                builder = HistoryBuilder.Steps,
                HistoryCardViewModel(
                    title = Strings.History.Steps.title,
                    null,
                    subtitleProvider = TwoColumnDataCardContentViewModel(
                        null,
                        data1 = TwoColumnDataCardContentViewModel.Data(
                            StyledString(
                                text = StringResource.forString(resources.formatters.number.integer.format(todaySum)),
                                style = resources.theme.typography.card.primaryDataEmphasized,
                            ),
                            dateText = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(todayDate),
                        ),
                        data2 = TwoColumnDataCardContentViewModel.Data(
                            StyledString(
                                text = StringResource.forString(resources.formatters.number.integer.format(sevenDayAverage)),
                                style = resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            dateText = Strings.History.Common.sevenDayAverage,
                        ),
                        trailingImage = resources.theme.images.icons.steps,
                        null,
                        null,
                    ),
                ),
            ),
        )
    }
}
