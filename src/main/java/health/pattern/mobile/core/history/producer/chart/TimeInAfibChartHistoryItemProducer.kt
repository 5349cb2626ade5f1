/*
 * Builds a single stepped, filled line-chart card of daily afib burden for the last thirty days.
 * Every task's afibBurden measurements are summed per local date. Each day in the window becomes a
 * consecutive x position, with its burden in hours as y. The resulting data set is wrapped in a
 * chart card whose title comes from resources. When no dated, valued burden measurement exists at
 * all, no card is produced.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate
import kotlin.math.max

class TimeInAfibChartHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Holds seconds of burden per calendar day; measurements lacking a date or a value are
        // skipped, and several on the same day add up, e.g. 1800 and 3600 give 5400.
        val dailyAfibBurdenSeconds = mutableMapOf<LocalDate, Long>()

        context.tasks.forEach { task ->
            task.measurements
                .filter { it.type matches MeasurementType.afibBurden }
                .forEach { measurement ->
                    measurement.localDate?.let { day ->
                        measurement.value?.let { value ->
                            val currentValue = dailyAfibBurdenSeconds[day] ?: 0L
                            dailyAfibBurdenSeconds[day] = currentValue + value.toLong()
                        }
                    }
                }
        }

        // This check runs before the thirty-day window is applied, so data lying only outside the
        // window still yields a card whose points are all zero.
        if (dailyAfibBurdenSeconds.isEmpty()) {
            return emptyList()
        }

        // The x position of the next point counts days from the window start rather than holding a
        // date, so the first day in the window is 0.0.
        var currentDay = 0.0
        var maxValue = 0.0

        val dataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()

        val toDate = Now.asLocalDate()
        val fromDate = toDate.minusDays(30)

        fromDate.allDaysUntil(toDate).forEach { day ->

            val secondsOfBurden = dailyAfibBurdenSeconds[day] ?: 0L
            // Converts seconds to hours, e.g. 5400 seconds gives 1.5.
            val valueAsHours = secondsOfBurden / 60.0 / 60.0

            dataPoints.add(
                HistoryChartDataSet.Line.DataPoint(
                    x = currentDay,
                    y = valueAsHours,
                    label = null,
                )
            )

            // Tracks the highest daily value in hours, which sets the y-axis ceiling.
            maxValue = max(maxValue, valueAsHours)

            currentDay++
        }

        // Add one final zero-valued point after the last day
        dataPoints.add(
            HistoryChartDataSet.Line.DataPoint(
                x = currentDay,
                y = 0.0,
                label = null,
            )
        )

        val dataSet = HistoryChartDataSet.Line(
            values = dataPoints,
            baseStyle = HistoryChartDataSet.Line.Style(
                color = resources.theme.colors.chart.dataSetDefault,
                mode = HistoryChartDataSet.Line.Style.Mode.Stepped,
                markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                fillStyle = HistoryChartDataSet.Line.Style.FillStyle.Filled(
                    resources.theme.colors.chart.dataSetDefault,
                    127,
                )
            )
        )

        // The y axis starts at zero and tops out 20% above the peak, e.g. a 2.5-hour peak gives
        // 3.0. X-axis labels are disabled, and the last-value label shows today's date.
        val content = ChartCardContentViewModel(
            data = listOf(dataSet),
            xAxisLabelCount = 0,
            yAxisMin = 0.0,
            yAxisMax = maxValue * 1.2,
            lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(toDate),
        )

        return listOf(HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            null,
            viewModel = HistoryCardViewModel(
                title = resources.strings.afibBurden.title,
                subtitle = resources.strings.common.lastThirtyDays,
                dataViewModel = content,
            ),
        ))
    }
}
