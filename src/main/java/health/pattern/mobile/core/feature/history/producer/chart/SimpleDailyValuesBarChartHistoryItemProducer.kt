/*
 * Builds one history card with a bar chart holding one bar per day in the thirty-day window ending
 * today. The subclass's summarizer groups measurement values by day, given terminalTasksOnly, and
 * each day is reduced to a single number by dailyValueType, passed through convert, then placed at
 * its day index. Days without data still get a bar of 0.0, so the card is dropped only when the
 * summarizer returns no days at all.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Bar
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Bar.DataPoint
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import kotlin.math.max
import kotlin.math.min

@Suppress("unused")
abstract class SimpleDailyValuesBarChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    enum class ValueType {
        Sum,
        Average,
        Highest
    }

    abstract val summarizer: BaseHistorySummarizer

    abstract val title: StringResource

    abstract val terminalTasksOnly: Boolean

    abstract val dailyValueType: ValueType

    open fun prepareForContext(context: HistoryContext) {}

    /**
     * Applied to each daily value after reduction and before minimum and maximum are tracked, so
     * the axis range follows the converted numbers; the default leaves values unchanged.
     */
    open fun convert(value: Double) = value

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        prepareForContext(context)

        val valuesByLocalDate = summarizer.summarizeMeasurementsPerDay(context.tasks, terminalTasksOnly)
        if (valuesByLocalDate.isEmpty()) return listOf()

        // Build chart data points
        val values = mutableListOf<List<Double>>()
        val today = Now.asLocalDate()
        val thirtyDaysAgo = today.minusDays(30)
        var minimum = Double.MAX_VALUE
        var maximum = 0.0
        for (localDate in thirtyDaysAgo.allDaysUntil(today)) {
            val measurementValues = valuesByLocalDate[localDate].orEmpty()
            val dailyValue = when (dailyValueType) {
                ValueType.Sum -> measurementValues.sumOf { it.value }
                // The average of an empty day is NaN, replaced by 0.0; e.g. values 2.0 and 4.0
                // give 3.0.
                ValueType.Average -> measurementValues
                    .map { it.value }
                    .average()
                    .takeUnless { it.isNaN() }
                    ?: 0.0
                ValueType.Highest -> measurementValues.maxOfOrNull { it.value } ?: 0.0
            }
            val convertedValue = convert(dailyValue)
            // Each bar takes a list of values; here every day contributes a one-element list.
            values += listOf(convertedValue)
            // Empty days count as 0.0 here, so any gap in the window pulls minimum, and the axis
            // bottom, down to zero.
            minimum = min(minimum, convertedValue)
            maximum = max(maximum, convertedValue)
        }
        val dataPoints = values
            .mapIndexed { i, v -> i to v }
            .map { (i, it) -> DataPoint(i, it, null) }

        // Build view model
        val dataSet = Bar(
            dataPoints = dataPoints,
            style = Bar.Style(
                colors = listOf(
                    resources.theme.colors.chart.dataSetDefault
                )
            )
        )
        val chart = ChartCardContentViewModel(
            dataSets = listOf(dataSet),
            horizontalMinimum = -0.5,
            horizontalMaximum = dataPoints.size - 0.5,
            fractionDigits = 0,
            verticalMinimum = minimum * 0.8,
            verticalMaximum = maximum * 1.2,
            horizontalLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )
        val card = HistoryCardViewModel(
            text = title,
            subText = Strings.History.Common.lastThirtyDays,
            content = chart
        )
        return listOf(HistoryItem.card(HistoryCardContentType.Chart, null, card))
    }
}
