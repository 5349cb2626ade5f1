/*
 * Builds the AFib burden details list. The time-in-AFib chart items come first, then each of the
 * four most recent aggregated weeks gets a header with the week's burden percentage and total
 * hours, followed by one row per day of that week. Two separate passes over the context's tasks
 * feed the rows: a per-date count of episode-duration measurements from episode-logging tasks, and
 * per-week sums of burden values keyed by each measurement's local date. Days with episodes get a
 * badge and a drill-down to that day's episode list.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.AfibHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.TimeInAfibChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import org.threeten.bp.LocalDate

class AfibBurdenDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(
    resources,
) {
    /**
     * Its items always lead the returned list, ahead of every weekly header and row.
     */
    private val chartProducer = TimeInAfibChartHistoryItemProducer(resources)

    private val weekAggregator = TasksByWeekAggregator()
    private val afibSummarizer = AfibHistorySummarizer()

    public override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        items += chartProducer.produceItems(context)

        // Read once, so every row in this call compares against the same day when picking the
        // emphasized title style.
        val today = Now.asLocalDate()

        // Counts episode-duration measurements, not tasks, keyed by each measurement's start date,
        // so a task with two such measurements starting the same day adds 2. The map is built from
        // all tasks rather than per week, so any shown day can look up its count. A date with no
        // episodes is absent and is read as 0 below.
        val tasksByDate = context.tasks.filter { it.type.matches(TaskType.logAfibEpisode) }
            .flatMap { task ->
                task.measurements
                    .filter { it.type.matches(MeasurementType.afibEpisodeDuration) }
                    .map { measurement -> task to measurement }
            }
            .groupingBy { (_, measurement) ->
                measurement.startTime.toLocalDate()
            }
            .eachCount()

        // Burden is summed only from each week's own tasks, while episode counts come from the map
        // above.
        weekAggregator.aggregateTasks(context.tasks, NumWeeksShowInDetails).forEach { week ->
            val weekTitle = HistoryDataUtils.titleForWeek(resources, week)

            // Holds per-day sums of burden values, so several measurements on one date are added
            // together. A measurement with no local date or no value is skipped entirely and
            // counts toward neither samples nor the total.
            val durationByDate = mutableMapOf<LocalDate, Double>()
            var totalDuration = 0.0
            var samples = 0

            week.tasks.forEach { task ->
                task.measurements
                    .filter { it.type.matches(MeasurementType.afibBurden) }
                    .forEach { measurement ->
                        measurement.localDate?.let { date ->
                            measurement.value?.let { value ->
                                durationByDate[date] = (durationByDate[date] ?: 0.0) + value
                                samples++
                                totalDuration += value
                            }
                        }
                    }
            }

            // The summed value is treated as seconds and truncated to whole seconds here, while
            // the header's hours figure keeps the fraction. For example, a sum of 5400.9 gives a
            // 5400-second duration and about 1.5 hours.
            val summary = AfibHistorySummarizer.AfibBurden(durationOfSeconds(totalDuration.toLong()), samples)

            // The header shows two numbers: the summarizer's percentage, and total hours as
            // seconds divided by 3600, so 7200 seconds shows as 2.
            val weekData = afibSummarizer.afibPercentage(summary).let { percentage ->
                StyledString(
                    resources.strings.afibBurden.styledHeader(
                        resources.formatters.number.optionalSingleDigitDecimal.format(percentage),
                        resources.formatters.number.optionalSingleDigitDecimal.format(totalDuration / 60 / 60),
                    ),
                    resources.theme.typography.data.header,
                    namedStyle = resources.theme.typography.data.headerEmphasized,
                )
            }

            items += HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(
                    viewModel = HistoryGenericDataHeaderViewModel(
                        title = weekTitle,
                        detail = weekData,
                    ),
                ),
            )

            // One row is made for every day the aggregator lists for the week, even days with no
            // data, which show the no-value text in the missed style.
            week.days.forEach { date ->
                val title = resources.formatters.date.dateRelativeUpToOneDay.format(date)
                val episodes = tasksByDate[date] ?: 0
                // Null only when the date had no summed burden; fractional seconds are dropped
                // before formatting.
                val time = durationByDate[date]?.toLong()?.let { durationOfSeconds(it) }
                val timeText = if (time != null) {
                    resources.formatters.duration.styledFractionalHours.format(time).let { string ->
                        StyledString(
                            string,
                            resources.theme.typography.data.rowData,
                            namedStyle = resources.theme.typography.data.rowDataEmphasized,
                        )
                    }
                } else {
                    StyledString(
                        resources.strings.afibBurden.noValue,
                        resources.theme.typography.data.rowDataMissed,
                    )
                }
                // Badge and drill-down share the same condition, so only days with at least one
                // counted episode lead to the per-day episode list.
                items += HistoryItem.DataRow(
                    HistoryDataRowType.Generic(
                        HistoryGenericDataRowViewModel(
                            title = StyledString(
                                title,
                                if (date == today) {
                                    resources.theme.typography.data.rowTitleEmphasized
                                } else {
                                    resources.theme.typography.data.rowTitle
                                },
                            ),
                            info = null,
                            badge = if (episodes > 0) {
                                HistoryBaseDataRowViewModel.Badge(
                                    text = resources.strings.afibBurden.episodeCount(episodes),
                                    textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                                    backgroundColor = resources.theme.colors.taskAtRisk,
                                )
                            } else {
                                null
                            },
                            detail = timeText,
                            null,
                            action = HistoryAction.DrillDown(HistoryBuilder.AfibEpisodes(day = date)).takeIf { episodes > 0 },
                        ),
                    ),
                )
            }
        }

        return items
    }

    private companion object {
        /**
         * Number of weeks requested from the aggregator.
         */
        private val NumWeeksShowInDetails = 4
    }
}
