/*
 * Builds the SpO2 history chart card from the context's SpO2 tasks. The summarizer groups their
 * measurements by day. Each day becomes a scatter point with an error bar running from its lowest
 * to its highest reading, and a dashed, filled step line traces that day's minimum threshold. Both
 * data sets use the same x values, minutes since the epoch at the start of each day, on an x axis
 * bounded by the thirty-day chart configuration. No tasks, no summarized days, or no days with
 * readings yield an empty list.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.startOfDayInstant

class SpO2ChartHistoryItemProducer(
	resources: HistoryResources
) : HistoryItemProducer(resources) {

	private val summarizer = SpO2HistorySummarizer()

	override fun produceItems(context: HistoryContext): List<HistoryItem> {
		// Only tasks whose type matches checkSpO2 take part.
		val tasks = context.tasks.filter { it.type.matches(TaskType.checkSpO2) }
		if (tasks.isEmpty()) return emptyList()
		val measurementsByDate = summarizer.summarizeMeasurementsAndThresholdPerDay(tasks)
		if (measurementsByDate.isEmpty()) return emptyList()
		// The configuration is always the thirty-day one; its timeValueRange bounds both the x
		// axis and the padded threshold line below.
		val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.ThirtyDays)

		val minYAxisByX = mutableMapOf<Double, Double>()
		val maxYAxisByX = mutableMapOf<Double, Double>()
		val thresholdYByX = mutableMapOf<Double, Double>()

		measurementsByDate.forEach { (date, measurements) ->
			if (measurements.isEmpty()) return@forEach
			val measurementValues = measurements.map { it.value.toDouble() }
			// x values are minutes since the epoch
			val x = date.startOfDayInstant().epochSecond / 60.0
			// The non-null assertions hold because days with no measurements were skipped above.
			// For readings 94, 97 and 92, yMin is 92 and yMax is 97.
			val yMin = measurementValues.minOrNull()!!
			val yMax = measurementValues.maxOrNull()!!
			// When a day's measurements carry different thresholds, the lowest wins, so thresholds
			// 90 and 88 give 88.
			val threshold = measurements.minOf { it.minThreshold.toDouble() }

			minYAxisByX[x] = yMin
			maxYAxisByX[x] = yMax
			thresholdYByX[x] = threshold
		}

		// Both maps are filled in the same loop, so their key sets match; sorting puts the points
		// in date order.
		val xAxisSortedValues = minYAxisByX.keys.union(maxYAxisByX.keys).sorted()
		// This is empty when every summarized day had an empty measurement list.
		if (xAxisSortedValues.isEmpty()) return emptyList()

		// Readings are on a 0 to 100 scale and are divided by 100 before percent formatting, so 95
		// is passed as 0.95.
		val numberFormat = resources.formatters.number.integerPercent
		val dataPoints = xAxisSortedValues.map { x ->
			val yMin = minYAxisByX[x] ?: 0.0 
			val yMax = maxYAxisByX[x] ?: 0.0 

			// The day's minimum is passed twice, followed by its maximum, and the label shows the
			// day with the min–max summary.
			HistoryChartDataSet.ScatterWithErrorBars.DataPoint(
				x,
				yMin,
				yMin,
				yMax,
				HistoryChartUtils.dataPointLabelWithDay(
					resources,
					x,
					Strings.History.Common.Summary.minMax(
						StringResource.forString(numberFormat.format(yMin / 100.0)),
						StringResource.forString(numberFormat.format(yMax / 100.0))
					)
				)
			)
		}
		val scatterColor = resources.theme.colors.chart.dataSetDefault
		val scatterHighlightedColor = resources.theme.colors.chart.dataSetDefaultHighlighted
		val measurementRangeDataSet = HistoryChartDataSet.ScatterWithErrorBars(
			title = null,
			dataPoints = dataPoints,
			style = HistoryChartDataSet.ScatterWithErrorBars.Style(
				color = scatterColor,
				highlightedColor = scatterHighlightedColor,
				markerStyle = HistoryChartDataSet.ScatterWithErrorBars.Style.MarkerStyle.SolidLines
			)
		)

		// Threshold step line data set
		val lineColor = resources.theme.colors.badgeLevel4
		// Map iteration order is not relied on; the list is sorted by x just below.
		val thresholdSteps = thresholdYByX.keys.map { x ->
			HistoryChartDataSet.Line.DataPoint(x, thresholdYByX[x] ?: 0.0, null)
		}.toMutableList()
		if (thresholdSteps.size > 1) {
			thresholdSteps.sortBy { it.x }
		}
		// Add entries for first/last x value so that the line goes from the start to the end of the x axis
		val firstStep = thresholdSteps.firstOrNull()
		val lastStep = thresholdSteps.lastOrNull()
		// With a single day at threshold 88, the line becomes three points: the range start, the
		// day, and the range end, all at y 88. The padded points reuse the first and last labels.
		if (firstStep != null && lastStep != null) {
			val startX = chartConfiguration.timeValueRange.start
			thresholdSteps.add(0, HistoryChartDataSet.Line.DataPoint(startX, firstStep.y, firstStep.label))
			val endX = chartConfiguration.timeValueRange.endInclusive
			thresholdSteps.add(HistoryChartDataSet.Line.DataPoint(endX, lastStep.y, lastStep.label))
		}

		val thresholdDataSet = HistoryChartDataSet.Line(
			title = null,
			dataPoints = thresholdSteps,
			style = HistoryChartDataSet.Line.Style(
				color = lineColor,
				lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed(),
				markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
				fillStyle = HistoryChartDataSet.Line.Style.FillStyle.Filled(lineColor)
			)
		)

		// The y axis is fixed from 60 to 100, and its labels use the same divide-by-100 percent
		// formatting as the points. The legend lists only the threshold line.
		val chartContent = ChartCardContentViewModel(
			dataSets = listOf(measurementRangeDataSet, thresholdDataSet),
			xAxisMinimum = chartConfiguration.timeValueRange.start,
			xAxisMaximum = chartConfiguration.timeValueRange.endInclusive,
			xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
				unit = ChronoUnit.Days,
				bucketUnit = ChronoUnit.Minutes,
			),
			xAxisLabel = { value -> HistoryChartUtils.defaultXAxisLabel(resources, value, chartConfiguration.granularity) },
			xAxisLabelGranularity = chartConfiguration.labelGranularity,
			xAxisLabelCount = chartConfiguration.labelCount,
			yAxisMinimum = 60.0,
			yAxisMaximum = 100.0,
			yAxisLabelValue = { value ->
				StringResource.forString(numberFormat.format(value / 100.0))
			},
			marker = ChartCardContentViewModel.Marker.Top,
			legend = ChartCardContentViewModel.Legend.Custom(
				entries = listOf(
					ChartCardContentViewModel.LegendEntry(
						title = Strings.History.SpO2.Chart.Legend.threshold,
						color = lineColor
					)
				)
			),
			height = ChartCardContentViewModel.Height.Tall,
		)

		// The result is always a single chart card titled with the SpO2 history string.
		return listOf(
			HistoryItem.card(
				HistoryCardContentType.Chart,
				null,
				HistoryCardViewModel(
					Strings.History.SpO2.title,
					null,
					content = chartContent
				)
			)
		)
	}

}
