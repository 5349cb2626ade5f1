/*
 * Builds the pain history detail list. The chart items from PainChartHistoryItemProducer come
 * first, then one block per week. TasksByWeekAggregator groups the context's tasks into weeks
 * (called with a count of 4), and PainHistorySummarizer splits each week's measurements by day.
 * Each day that has measurements gets one row showing the average of its values. The week's header
 * with min, max and average is built only after the day loop and is inserted in front of that
 * week's rows. A week with no rows adds nothing to the list.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.PainChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

internal class PainDetailsHistoryItemProducer(resources: HistoryResources) :
    HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = PainHistorySummarizer()
    /**
     * Supplies the chart items that appear above the weekly details.
     */
    private val topItemProducer = PainChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val result = mutableListOf<HistoryItem>()

        result.addAll(topItemProducer.produceItems(context))

        // Compared against each day so that today's row title gets the emphasized style.
        val today = Now.asLocalDate()
        val weeks = weekAggregator.aggregateTasks(context.tasks, 4)

        val numberFormatter = resources.formatters.number.optionalSingleDigitDecimal

        weeks.forEach { week ->
            val weekItems = mutableListOf<HistoryItem>()

            val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
            // Min starts at Double.MAX_VALUE so the first daily value replaces it. A week only
            // reaches the header code after adding at least one row, so this starting value is
            // never formatted.
            var min = Double.MAX_VALUE
            var max = 0.0
            var sum = 0.0
            var sumCount = 0

            // Maps each day to its measurements. A day missing from the map or holding an empty
            // list gets no row and does not count toward the week's stats.
            val tasksByDay = summarizer.summarizeMeasurementsPerDay(week.tasks)
            week.days.forEach { day ->
                val measurements = tasksByDay[day] ?: return@forEach
                if (measurements.isEmpty()) return@forEach

                val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)
                // A day's value is the mean of its measurement values, for example 3 and 4 give
                // 3.5. If the mean is NaN, 0.0 is used instead.
                val value = measurements.map { it.value }.average().takeIf { !it.isNaN() } ?: 0.0
                val valueString = numberFormatter.format(value)

                val valueResource = resources.strings.nonLocalized(valueString)
                val valueStyled = StyledString(
                    valueResource,
                    resources.theme.typography.data.rowDataEmphasized
                )
                val model = HistoryGenericDataRowViewModel(
                    title = StyledString(
                        dayTitle,
                        if (day == today) {
                            resources.theme.typography.data.rowTitleEmphasized
                        } else {
                            resources.theme.typography.data.rowTitle
                        }
                    ),
                    info = null,
                    badge = null,
                    detail = valueStyled,
                    notes = null,
                    action = null
                )
                weekItems.add(HistoryItem.DataRow(HistoryDataRowType.Generic(model)))

                // The week's stats are taken over daily averages, not raw measurements. For
                // example, days averaging 2.0 and 5.0 give min 2, max 5 and average 3.5.
                min = Math.min(min, value)
                max = Math.max(max, value)
                sumCount++
                sum += value
            }

            // With no day rows this week is skipped completely, header included.
            if (weekItems.isEmpty()) return@forEach

            // sumCount counts the rows added for this week, so past the empty check the division
            // always has a non-zero divisor.
            val avg = numberFormatter.format(if (sumCount > 0) sum / sumCount else 0.0)
            val minString = numberFormatter.format(min)
            val maxString = numberFormatter.format(max)
            val weekRowData = resources.strings.common.styledMinMaxAvgHeader(
                resources.strings.nonLocalized(minString),
                resources.strings.nonLocalized(maxString),
                resources.strings.nonLocalized(avg)
            )

            val header = StyledString(
                weekRowData,
                resources.theme.typography.data.header,
                resources.theme.typography.data.headerEmphasized
            )

            // Inserted at index 0 so the header comes before the week's day rows in the output.
            weekItems.add(
                0, HistoryItem.DataHeader(
                    HistoryDataHeaderType.Generic(
                        HistoryGenericDataHeaderViewModel(
                            weekTitle,
                            header
                        )
                    )
                )
            )

            result.addAll(weekItems)
        }

        return result
    }
}
