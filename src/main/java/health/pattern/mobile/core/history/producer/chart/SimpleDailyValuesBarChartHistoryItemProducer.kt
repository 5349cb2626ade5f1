/*
 * Base for bar-chart cards that show one value per day over the last thirty days. The subclass's
 * summarizer groups measurements from the context's tasks by day, optionally keeping only terminal
 * tasks. Each date in the window is reduced to one value by sum, average or highest, passed
 * through convert, and drawn as a one-segment bar at its index. prepareForContext runs before
 * summarizing, and no card is produced when the summarizer returns no days.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil

import kotlin.math.max
import kotlin.math.min

abstract class SimpleDailyValuesBarChartHistoryItemProducer(resources: HistoryResources) :
    HistoryItemProducer(resources) {

    /**
     * Chooses how a day's measurement values become one bar value. For values 2 and 3, Sum gives
     * 5, Average gives 2.5 and Highest gives 3.
     */
    enum class ValueType {
        Sum,
        Average,
        Highest
    }

    abstract val title: StringResource
    abstract val summarizer: BaseHistorySummarizer
    abstract val terminalTasksOnly: Boolean
    abstract val dailyValueType: ValueType
    /**
     * Applied to each day's combined value before it is plotted and before the axis range is
     * computed; by default it returns the value unchanged.
     */
    open fun convert(value: Double): Double {
        return value
    }

    open fun prepareForContext(context: HistoryContext) {}

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        prepareForContext(context)
        val dailyMeasurements = summarizer.summarizeMeasurementsPerDay(context.tasks, terminalTasksOnly)
        if (dailyMeasurements.isEmpty()) {
            return emptyList()
        }

        val dailyTaskValues = mutableListOf<List<Double>>()

        val today = Now.asLocalDate()
        val daysAgo = today.minusDays(30L)

        var chartValueMin = Double.MAX_VALUE
        var chartValueMax = 0.0
        for (date in daysAgo.allDaysUntil(today)) {
            // Dates missing from the summary are treated as having no measurements, so every date
            // in the window still gets a bar.
            val measurements = dailyMeasurements[date] ?: emptyList()

            // For a day with no measurements, each of the three types yields 0.0.
            val value = when (dailyValueType) {
                ValueType.Sum -> {
                    measurements.sumOf { it.value }
                }

                ValueType.Average -> {
                    // The average of an empty list is NaN, which is replaced by 0.0 so that empty
                    // days plot as zero.
                    measurements.map { it.value }.average().let { if (it.isNaN()) 0.0 else it }
                }

                ValueType.Highest -> {
                    measurements.map { it.value }.maxOrNull() ?: 0.0
                }
            }
            val chartDataValue = convert(value)
            dailyTaskValues.add(listOf(chartDataValue))
            // Empty days contribute convert(0.0) to the minimum and maximum, so they also shape
            // the axis range.
            chartValueMin = min(chartValueMin, chartDataValue)
            chartValueMax = max(chartValueMax, chartDataValue)
        }

        val bars = dailyTaskValues.mapIndexed { index, values ->
            HistoryChartDataSet.Bar.DataPoint(x = index.toDouble(), yValues = values, label = null)
        }

        val lineDataSet = HistoryChartDataSet.Bar(
            values = bars,
            baseStyle = HistoryChartDataSet.Bar.Style(
                colors = listOf(resources.theme.colors.chart.dataSetDefault)
            )
        )

        // Half-unit margins at both x ends keep the first and last bars fully visible. The y range
        // runs from 80 percent of the lowest value to 120 percent of the highest.
        val cardContent = ChartCardContentViewModel(
            data = listOf(lineDataSet),
            xAxisMin = -0.5,
            xAxisMax = bars.size - 0.5,
            xAxisLabelCount = 0,
            yAxisMin = chartValueMin * 0.8,
            yAxisMax = chartValueMax * 1.2,
            lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = title,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = cardContent
                )
            )
        )
    }

}
