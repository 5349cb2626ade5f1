/*
 * Builds the pain history list. It starts with the chart items from PainChartHistoryItemProducer,
 * then adds one block per week returned by TasksByWeekAggregator. Within a week, each day that has
 * pain measurements becomes a row showing that day's average pain. A header above the rows gives
 * the minimum, maximum and mean of those daily averages. The header is built only after every day
 * of the week has been scanned, and weeks without any rows add nothing to the list.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.PainChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import kotlin.math.max
import kotlin.math.min
import org.threeten.bp.LocalDate

/**
 * Generates the items to be shown in the History main screen for the Pain details type of history.
 */
internal class PainDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = PainHistorySummarizer()
    /**
     * Items from this chart producer always come first in the returned list, ahead of every weekly
     * block.
     */
    private val topItemProducer = PainChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return ArrayList<HistoryItem>().apply {
            addAll(topItemProducer.produceItems(context))

            // Read once so every row in this call is compared against the same date when choosing
            // its emphasized title style.
            val today = Now.asLocalDate()

            val tasksByWeek = weekAggregator.aggregateTasks(context.tasks, 4)

            val singleDigitNumberFormatter = resources.formatters.number.optionalSingleDigitDecimal

            for (week in tasksByWeek) {
                val rowItems = mutableListOf<HistoryItem>()
                // These totals are reset for each week. The minimum starts at Double.MAX_VALUE so
                // the first day's average always replaces it.
                var totalDailyAverage = 0.0
                var minDailyAverage = Double.MAX_VALUE
                var maxDailyAverage = 0.0
                var numberOfDaysWithEntries = 0
                val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
                val groups = summarizer.summarizeMeasurementsPerDay(week.tasks)
                for (day in week.days) {
                    // A day with no group, or an empty one, gets no row and does not count toward
                    // the week's totals.
                    val dayMeasurements = groups[day] ?: continue
                    if (dayMeasurements.isEmpty()) continue
                    val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)
                    // This is the mean of the day's values. For example, readings 1 and 3 give
                    // 2.0. A NaN result falls back to 0.0.
                    val averagePain = dayMeasurements.map { it.value }.average().takeUnless { it.isNaN() } ?: 0.0
                    val formattedPain = singleDigitNumberFormatter.format(averagePain)
                    // The day title uses the emphasized style only when the row's day equals
                    // today.
                    val rowViewModel = HistoryGenericDataRowViewModel(
                        StyledString(
                            dayTitle,
                            resources.theme.typography.data.rowTitleEmphasized.takeIf { day == today } ?:
                            resources.theme.typography.data.rowTitle
                        ),
                        null,
                        null,
                        StyledString(
                            StringResource.forString(formattedPain),
                            resources.theme.typography.data.rowDataEmphasized
                        ),
                        null,
                        null,
                    )
                    rowItems.add(HistoryItem.DataRow(HistoryDataRowType.Generic(rowViewModel)))
                    totalDailyAverage += averagePain
                    minDailyAverage = min(minDailyAverage, averagePain)
                    maxDailyAverage = max(maxDailyAverage, averagePain)
                    // The row list and this counter grow together, so whenever rows exist the
                    // counter is at least 1.
                    ++numberOfDaysWithEntries
                }

                if (rowItems.isNotEmpty()) {
                    // This is the mean of the daily means, not of the raw readings. Days [1, 3]
                    // and [6] give daily averages 2 and 6, so the result is 4, whereas the raw
                    // mean would be about 3.33.
                    val averageAverage = if (numberOfDaysWithEntries > 0) {
                        totalDailyAverage / numberOfDaysWithEntries
                    } else {
                        0.0
                    }
                    val weekHeaderText = StyledString(
                        Strings.History.Common.Summary.styledMinMaxAvg(
                            StringResource.forString(singleDigitNumberFormatter.format(minDailyAverage)),
                            StringResource.forString(singleDigitNumberFormatter.format(maxDailyAverage)),
                            StringResource.forString(singleDigitNumberFormatter.format(averageAverage))
                        ),
                        resources.theme.typography.data.header,
                        resources.theme.typography.data.headerEmphasized
                    )
                    val headerViewModel = HistoryGenericDataHeaderViewModel(weekTitle, weekHeaderText)
                    // The header is inserted at index 0 only now, because its min, max and average
                    // need every day of the week first.
                    rowItems.add(0, HistoryItem.DataHeader(HistoryDataHeaderType.Generic(headerViewModel)))
                }

                addAll(rowItems)
            }
        }
    }

}
