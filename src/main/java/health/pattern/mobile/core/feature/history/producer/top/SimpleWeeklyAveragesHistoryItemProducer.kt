/*
 * Builds one history card for a single task type that compares a current value with the previous
 * week's average. produceItems first calls prepareForContext, then filters the context's tasks by
 * taskType. It splits them into two week groups and takes the first column from either the first
 * group's average or the latest measurement, as firstValueType decides. The second column comes
 * from the second group's average. If neither value exists, it falls back to a card showing only
 * the latest data point. Subclasses supply the task type, summarizer, formatting, title, icon and
 * drill-down target.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

abstract class SimpleWeeklyAveragesHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    /**
     * Chooses what the first column shows: the first week group's average, labelled as a seven-day
     * average, or the single latest measurement, labelled with its time.
     */
    enum class ValueType {
        WeekAverage,
        Latest,
    }

    // A fresh aggregator is created on every access.
    val weekAggregator: TasksByWeekAggregator
        get() = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Runs before taskType, summarizer and the other abstract members are read, so a subclass
        // can set up per-context state that they depend on.
        prepareForContext(context)
        val tasks = context.tasks.filter { it.type.matches(taskType) }
        // With no matching tasks the producer contributes no card at all, rather than an empty
        // one.
        if (tasks.isEmpty()) return listOf()

        // Indexes 0 and 1 are read below, so the aggregator must return at least two groups for
        // any non-empty task list.
        val weekGroups = weekAggregator.aggregateTasks(tasks, numberOfWeeks = 2)
        // Each branch yields the raw value, used for the status arrow and the fallback check,
        // paired with its display text and label.
        val currentValue = when (firstValueType) {
            ValueType.WeekAverage -> {
                val summaries = summarizer.summarizeMeasurements(weekGroups[0].tasks)
                val currentAverage = summaries?.first
                Pair(
                    first = currentAverage,
                    second = Pair(
                        first = formatAverage(currentAverage ?: 0.0),
                        second = Strings.History.Common.sevenDayAverage,
                    )
                )
            }
            ValueType.Latest -> {
                // In this branch the current value is null only when there is no latest
                // measurement at all.
                val latest = summarizer.getLatestMeasurementValue(tasks)
                val currentValue = latest?.value
                Pair(
                    first = currentValue,
                    second = Pair(
                        first = formatLatestValue(currentValue ?: 0.0),
                        second = latest?.startTime?.let { startTime ->
                            resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(startTime)
                        } ?: StringResource.forString(""),
                    ),
                )
            }
        }
        val (currentAverage, currentData) = currentValue

        val pastSummaries = summarizer.summarizeMeasurements(weekGroups[1].tasks)
        val pastAverage = pastSummaries?.first

        // With Latest, both values being null means the same lookup already found nothing, so the
        // next line returns an empty list instead of a card.
        if (currentAverage == null && pastAverage == null) {
            // We don't have enough data for weekly summaries, so just summarize with the last data point
            val latest = summarizer.getLatestMeasurementValue(tasks) ?: return listOf()
            return listOf(
                HistoryItem.card(
                    contentType = HistoryCardContentType.TwoColumnData,
                    onClick = drillDown,
                    model = HistoryCardViewModel(
                        title = title,
                        null,
                        content = TwoColumnDataCardContentViewModel(
                            status = null,
                            first = TwoColumnDataCardContentViewModel.Data(
                                value = StyledString(
                                    formatLatestValue(latest.value),
                                    resources.theme.typography.card.primaryData,
                                    resources.theme.typography.card.primaryDataEmphasized,
                                ),
                                label = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(latest.startTime),
                            ),
                            second = null,
                            icon = icon,
                            dateLabel = null,
                            null,
                        ),
                    ),
                )
            )
        }

        // Either argument may be null here, because only the case where both are null was ruled
        // out above.
        val status = getStatus(currentAverage, pastAverage)

        val content = TwoColumnDataCardContentViewModel(
            status = status,
            first = TwoColumnDataCardContentViewModel.Data(
                value = StyledString(
                    currentData.first,
                    resources.theme.typography.card.primaryData,
                    resources.theme.typography.card.primaryDataEmphasized,
                ),
                label = currentData.second,
            ),
            second = pastAverage?.let { average ->
                TwoColumnDataCardContentViewModel.Data(
                    value = StyledString(
                        formatAverage(average),
                        resources.theme.typography.card.secondaryData,
                        resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    label = Strings.History.Common.previousSevenDays,
                )
            },
            icon = icon,
            dateLabel = null,
            null,
        )

        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.TwoColumnData,
                onClick = drillDown,
                model = HistoryCardViewModel(
                    title = title,
                    null,
                    content = content,
                )
            )
        )
    }

    /**
     * Defaults to the average formatting, so subclasses override this only when a single reading
     * needs a different format.
     */
    open fun formatLatestValue(latestValue: Double): StringResource = formatAverage(average = latestValue)

    /**
     * With downIsGood set to true, a current value below the baseline is marked as good;
     * subclasses override this to change the direction or to drop the arrow.
     */
    open fun getStatus(
        currentAverage: Double?,
        pastAverage: Double?,
    ) = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
        value = currentAverage,
        baseline = pastAverage,
        downIsGood = true,
        resources = resources,
    )

    abstract val firstValueType: ValueType

    abstract val drillDown: HistoryBuilder

    abstract val summarizer: BaseHistorySummarizer

    abstract val taskType: TaskType

    abstract val icon: ImageResource

    abstract val title: StringResource

    abstract fun formatAverage(average: Double): StringResource

    /**
     * A hook with an empty default; it is called once at the start of each produceItems.
     */
    open fun prepareForContext(context: HistoryContext) {}
}
