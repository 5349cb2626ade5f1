/*
 * Builds an AF burden chart card synchronously from measurements already held in the context. It
 * sums afibBurden measurement values per local date, then walks thirty days back from today,
 * plotting each day's total in hours as a stepped, filled line. The x values are day indexes, not
 * timestamps. When no measurement has both a date and a value, it returns an empty list and no
 * card is shown.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate

public class TimeInAfibChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    public override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val dailyTotalMap = mutableMapOf<LocalDate, Long>()
        for (task in context.tasks) {
            val afibBurdenMeasurements = task.measurements.filter { it.type.matches(MeasurementType.afibBurden) }
            for (measurement in afibBurdenMeasurements) {
                val measurementDate = measurement.localDate ?: continue
                val value = measurement.value  ?: continue
                // Each value is truncated to a whole number before being added to its date's
                // total. Later division by 3600 treats the totals as seconds, so 5400 becomes 1.5
                // hours.
                dailyTotalMap[measurementDate] = (dailyTotalMap[measurementDate] ?: 0L) + value.toLong()
            }
        }
        if (dailyTotalMap.isEmpty()) {
            return emptyList()
        }

        // Holds the largest daily value in hours seen in the loop, which sets the y-axis top.
        var maxTimeSeconds = 0.0
        val dataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
        val end = Now.asLocalDate()
        val start = end.minusDays(30)
        var value = 0.0
        // Index 0 is the date thirty days before today, and dates with no measurements plot as
        // zero.
        for ((index, date) in start.allDaysUntil(end).withIndex()) {
            val lookupValue = dailyTotalMap[date] ?: 0L
            val timeHours = lookupValue.toDouble() / 60.0 / 60.0
            dataPoints.add(HistoryChartDataSet.Line.DataPoint(index.toDouble(), timeHours, label = null))
            maxTimeSeconds = maxOf(maxTimeSeconds, timeHours)
            value = index.toDouble()
        }
        // Closes the series at zero one index after the last day, so the stepped line gives the
        // final day a step of its own.
        dataPoints.add(HistoryChartDataSet.Line.DataPoint(value + 1, 0.0, label = null))

        val lineDataSet = HistoryChartDataSet.Line(
            style = HistoryChartDataSet.Line.Style(
                lineColor = resources.theme.colors.chart.dataSetDefault,
                mode = HistoryChartDataSet.Line.Style.Mode.Stepped,
                markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                fillStyle = HistoryChartDataSet.Line.Style.FillStyle.Filled(resources.theme.colors.chart.dataSetDefault, 127)
            ),
            dataPoints = dataPoints
        )

        // xAxisLabelCount is 0, and the label shown is today's date formatted relative to now.
        val viewModel = ChartCardContentViewModel(
            dataSets = listOf(lineDataSet),
            xAxisLabelCount = 0,
            yAxisMinValue = 0.0,
            minimumContentLabel = resources.formatters.date.dateRelativeUpToOneDay.format(end),
            yAxisMaxValue = maxTimeSeconds * 1.2
        )

        val item = HistoryItem.card(
            contentType = HistoryCardContentType.Chart,
            parentID = null,
            viewModel = HistoryCardViewModel(
                title = Strings.History.AfibBurden.title,
                subtitle = Strings.History.Common.lastThirtyDays,
                contentProvider = viewModel
            )
        )

        return listOf(item)
    }
}
