/*
 * Builds the AFib burden details screen: the items of TimeInAfibChartHistoryItemProducer, then,
 * for each week from the aggregator, a header summarizing that week's burden followed by one row
 * per day. Episode counts are tallied once over all tasks before the weeks are walked. Each day's
 * row looks up that tally to decide whether it shows a badge and offers a drill-down into that
 * day's episodes. Burden totals, by contrast, are accumulated per week from that week's own tasks.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.AfibHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.TimeInAfibChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.toLocalDate

import org.threeten.bp.LocalDate

class AfibBurdenDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * The three helpers are created once per producer and reused on every produceItems call.
     */
    private val chartProducer = TimeInAfibChartHistoryItemProducer(resources)

    private val weekAggregator = TasksByWeekAggregator()

    private val afibSummarizer = AfibHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> = buildList {
        addAll(chartProducer.produceItems(context))

        // Read once, so every row in this call is compared against the same date.
        val today = Now.asLocalDate()

        // Built from all tasks, not per week, and keyed by the local date of each episode's start
        // time.
        val episodeCounts = mutableMapOf<LocalDate, Int>()

        context.tasks.forEach { task ->
            if (task.type.matches(TaskType.logAfibEpisode)) {
                task.measurements
                    .filter { it.type.matches(MeasurementType.afibEpisodeDuration) }
                    .forEach { measurement ->
                        val localDate = measurement.startTime.toLocalDate()

                        // Each matching measurement counts as one episode whatever its duration;
                        // two episodes starting on the same date give a count of 2.
                        episodeCounts[localDate] = (episodeCounts[localDate] ?: 0) + 1
                    }
            }
        }

        val weeks = weekAggregator.aggregateTasks(context.tasks, 4)

        weeks.forEach { week ->
            val headerTitle = HistoryDataUtils.titleForWeek(resources, week)

            // Reset for every week, so each header covers only its own week's tasks.
            val dailyBurdens = mutableMapOf<LocalDate, Double>()
            var burdenSeconds = 0.0
            var burdenCount = 0

            week.tasks.forEach { task ->
                task.measurements
                    .filter { it.type.matches(MeasurementType.afibBurden) }
                    .forEach { measurement ->
                        val localDate = measurement.localDate ?: return@forEach
                        val value = measurement.value ?: return@forEach

                        // Several burden measurements on the same date are added into one daily
                        // value.
                        dailyBurdens[localDate] = (dailyBurdens[localDate] ?: 0.0) + value

                        burdenSeconds += value
                        burdenCount++
                    }
            }

            // The summarizer derives the weekly percentage from the summed duration and the number
            // of measurements; durationOfSeconds(toLong()) first drops any fractional second.
            val summarizedBurden = afibSummarizer.afibPercentage(
                AfibHistorySummarizer.AfibBurden(durationOfSeconds(burdenSeconds.toLong()), burdenCount)
            )
            val summarizedBurdenString = Strings.History.AfibBurden.styledSummary(
                percentage = StringResource.forString(resources.formatters.number.optionalSingleDigitDecimal.format(summarizedBurden)),
                hours = StringResource.forString(resources.formatters.number.optionalSingleDigitDecimal.format(burdenSeconds / 60.0 / 60.0))
            )

            val headerTrailer = StyledString(
                summarizedBurdenString,
                resources.theme.typography.data.header,
                resources.theme.typography.data.headerEmphasized
            )

            add(
                HistoryItem.DataHeader(
                    HistoryDataHeaderType.Generic(HistoryGenericDataHeaderViewModel(headerTitle, headerTrailer))
                )
            )

            // One row per date in week.days, whether or not that date has data.
            week.days.forEach { date ->
                val rowTitle = resources.formatters.date.dateRelativeUpToOneDay.format(date)

                val episodeCount = episodeCounts[date] ?: 0

                // Days with a burden show it as fractional hours; days without one show the
                // noValue string in the missed style.
                val data = dailyBurdens[date]?.let { durationOfSeconds(it.toLong()) }?.let { burden ->
                    StyledString(
                        resources.formatters.duration.styledFractionalHours.format(burden),
                        resources.theme.typography.data.rowData,
                        resources.theme.typography.data.rowDataEmphasized
                    )
                } ?: StyledString(Strings.History.AfibBurden.noValue, resources.theme.typography.data.rowDataMissed)

                // The badge and the drill-down action depend on the same episode tally, so a day
                // with no logged episode gets neither.
                val badge = if (episodeCount > 0) {
                    HistoryBaseDataRowViewModel.Badge(
                        Strings.History.AfibBurden.episodeCount(episodeCount),
                        resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                        resources.theme.colors.taskAtRisk
                    )
                } else {
                    null
                }

                add(
                    HistoryItem.DataRow(
                        HistoryDataRowType.Generic(
                            HistoryGenericDataRowViewModel(
                                StyledString(rowTitle, if (date == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle),
                                null,
                                badge,
                                data,
                                null,
                                if (episodeCount > 0) {
                                    HistoryAction.DrillDown(HistoryBuilder.AfibEpisodes(date))
                                } else {
                                    null
                                }
                            )
                        )
                    )
                )
            }
        }
    }
}
