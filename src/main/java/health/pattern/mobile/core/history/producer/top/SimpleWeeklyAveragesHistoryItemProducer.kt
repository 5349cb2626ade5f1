/*
 * Provides a template for history cards that compare the current week with the previous week for
 * one task type. Subclasses supply the task type, title, icon, summarizer, formatting and
 * drill-down target, and may override prepareForContext, formatLatestValue and getStatus.
 * produceItems calls prepareForContext first and then splits the matching tasks into two week
 * buckets. It fills the primary column with either the current week's average or the latest
 * measurement, and the secondary column with the previous week's average. It then derives a trend
 * status from these values, or falls back to the latest measurement alone when neither week yields
 * a value.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

abstract class SimpleWeeklyAveragesHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Selects what the primary column shows: the first week bucket's average, or the newest
     * measurement across all entries together with its time.
     */
    enum class ValueType {
        WeekAverage,
        Latest,
    }

    /**
     * The getter builds a new aggregator on every access, so no aggregation state is kept between
     * calls.
     */
    val weekAggregator: TasksByWeekAggregator
        get() = TasksByWeekAggregator()

    abstract val taskType: TaskType
    abstract val firstValueType: ValueType
    abstract val title: StringResource
    abstract val icon: ImageResource
    abstract val summarizer: BaseHistorySummarizer
    abstract fun formatAverage(average: Double): StringResource
    /**
     * By default, latest values use the same formatting as averages.
     */
    open fun formatLatestValue(latestValue: Double): StringResource {
        return formatAverage(latestValue)
    }

    open fun getStatus(
        currentAverage: Double?,
        pastAverage: Double?,
    ): TwoColumnDataCardContentViewModel.Status? {
        // By default, the current value is compared with the previous week's average with lower
        // treated as better. Either value being null is passed through to
        // createStatusArrowForValue.
        return TwoColumnDataCardContentViewModel.createStatusArrowForValue(
            value = currentAverage,
            compared = pastAverage,
            lowerIsBetter = true,
            resources = resources
        )
    }

    abstract val drillDown: HistoryBuilder

    /**
     * A hook that runs before any filtering, letting a subclass read the context before the
     * abstract members are used.
     */
    open fun prepareForContext(context: HistoryContext) {}

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        prepareForContext(context)

        val entries = context.tasks
            .filter { it.type.matches(taskType) }

        if (entries.isEmpty()) {
            return emptyList()
        }

        // Two buckets are requested and indexed as [0] for the current week and [1] for the
        // previous one, so the aggregator must return at least two buckets.
        val weeks = weekAggregator.aggregateTasks(entries, 2)
        val previousWeek = weeks[1]

        var latestValue: Double? = null
        val primaryData = when (firstValueType) {
            ValueType.WeekAverage -> {
                // The first component of the summarizer's result is used as the average. A null
                // result is shown as 0.0 but leaves latestValue null, which keeps the status
                // empty.
                val average = summarizer.summarizeMeasurements(weeks.first().tasks)?.first
                latestValue = average
                formatAverage(average ?: 0.0) to resources.strings.common.sevenDayAverage
            }

            ValueType.Latest -> {
                // This path searches all entries, not only the current week, and a missing time
                // becomes an empty non-localized label.
                val latest = summarizer.getLatestMeasurementValue(entries)
                latestValue = latest?.value
                formatLatestValue(latest?.value ?: 0.0) to (
                        latest
                            ?.startTime
                            ?.let {
                                resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(it)
                            } ?: resources.strings.nonLocalized("")
                        )
            }
        }
        val previousSevenDaysAverage = summarizer.summarizeMeasurements(previousWeek.tasks)?.first
        // The secondary column exists only when the previous week has an average, so it can be
        // null on the card.
        val secondary =
            previousSevenDaysAverage
                ?.let { formatAverage(it) to resources.strings.common.previousSevenDays }

        // In Latest mode the newest measurement is compared with the previous week's average. In
        // WeekAverage mode the current week's average is compared with it.
        var status: TwoColumnDataCardContentViewModel.Status? = getStatus(
            currentAverage = latestValue,
            pastAverage = previousSevenDaysAverage
        )
        var primaryDataViewModel: TwoColumnDataCardContentViewModel.Data =
            primaryData.let { (value, label) ->
                TwoColumnDataCardContentViewModel.Data(
                    StyledString(
                        value,
                        resources.theme.typography.card.primaryData,
                        resources.theme.typography.card.primaryDataEmphasized
                    ),
                    label
                )
            }
        var secondaryDataViewModel: TwoColumnDataCardContentViewModel.Data? =
            secondary?.let { (value, label) ->
                TwoColumnDataCardContentViewModel.Data(
                    StyledString(
                        value,
                        resources.theme.typography.card.secondaryData,
                        resources.theme.typography.card.secondaryDataEmphasized
                    ),
                    label
                )
            }

        // When neither value exists, both columns built above would show nothing useful, so the
        // card is rebuilt from the latest measurement alone, without status or secondary column.
        // If even that is missing, no card is produced. In Latest mode a null latestValue already
        // means no latest measurement exists, so this branch then returns an empty list.
        if (latestValue == null && previousSevenDaysAverage == null) {
            status = null
            // No current or previous value, fall back to the latest measurement
            val latest = summarizer.getLatestMeasurementValue(entries) ?: return emptyList()
            primaryDataViewModel =
                formatLatestValue(latest.value).let { value ->
                    TwoColumnDataCardContentViewModel.Data(
                        StyledString(
                            value,
                            resources.theme.typography.card.primaryData,
                            resources.theme.typography.card.primaryDataEmphasized
                        ),
                        resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                            latest.startTime
                        )
                    )
                }
            secondaryDataViewModel = null
        }

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = drillDown,
                viewModel = HistoryCardViewModel(
                    title,
                    null,
                    dataViewModel = TwoColumnDataCardContentViewModel(
                        status,
                        primaryDataViewModel,
                        secondaryDataViewModel,
                        icon,
                        null,
                        null,
                    )
                )
            )
        )
    }
}
