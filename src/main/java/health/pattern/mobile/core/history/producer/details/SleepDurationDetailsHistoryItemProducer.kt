/*
 * Builds the sleep-duration detail screen: a segmented selector for a seven- or thirty-day range,
 * followed by one chart card. The selector is tied to DATE_RANGE_CONTEXT_KEY, and produceChart
 * reads that key from context.custom to pick a suggested chart configuration. The card's content
 * is built lazily inside a Dynamic provider. That provider fetches the sleep-duration rollup,
 * keeps only sum-derived points converted to minutes and hours, and turns them into bars, a
 * nightly-average row and y-axis bounds. A failed fetch or a rollup without data gives a retryable
 * error, and a rollup with no matching points gives an empty card.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel.InfoRow
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupDataPoint
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfSeconds

import kotlinx.coroutines.ensureActive

import kotlin.coroutines.coroutineContext

class SleepDurationDetailsHistoryItemProducer(
	resources: HistoryResources,
) : HistoryItemProducer(resources) {
	/**
	 * The list always has exactly two entries, with the selector placed before the chart card.
	 */
	override fun produceItems(context: HistoryContext): List<HistoryItem> {
		val items = mutableListOf<HistoryItem>()

		items += HistoryItem.SegmentedSelector(
			HistorySegmentedSelectorViewModel.forDateRanges(
				resources,
				context,
				DATE_RANGE_CONTEXT_KEY,
				HistoryDateRange.SevenDays,
				HistoryDateRange.ThirtyDays,
			)
		)

		items += produceChart(context)

		return items
	}

	private fun produceChart(context: HistoryContext): HistoryItem {
		// Falls back to seven days when no range has been stored yet or the stored value is not a
		// HistoryDateRange.
		val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays

		// One configuration drives both the API query (start, end, granularity) and the x-axis
		// bounds and labels, so the fetched window and the drawn window line up.
		val suggestedConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

		return HistoryItem.card(
			HistoryCardContentType.Chart,
			null,
			HistoryCardViewModel(
				title = resources.strings.sleepDuration.title,
				subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
				contentProvider = HistoryCardContentProvider.Dynamic {
					// Runs only when the card's content is requested, querying the member's
					// sleepDuration rollup over the configuration's window at its granularity.
					val apiResult = resources.apiClient.biometricRollup(
						context.groupMemberHref,
						BiometricType.sleepDuration,
						null,
						suggestedConfiguration.startDate,
						suggestedConfiguration.endDate,
						suggestedConfiguration.granularity,
					)

					// Throws if the coroutine was cancelled while the fetch was suspended, so a
					// result that arrives after cancellation is not turned into card content.
					coroutineContext.ensureActive()

					when (apiResult) {
						is ApiResult.AnyError -> {
							defaultLogger?.log(
								source = this,
								level = LogLevel.Error,
								message = "Could not fetch rollup",
								throwable = apiResult.error,
							)

							HistoryCardContent.Error(
								customMessage = null,
								retryable = true,
							)
						}

						is ApiResult.Success -> {
							val rollup: Rollup = apiResult.data

							// A rollup that reports it cannot have data is shown as a retryable
							// error rather than an empty chart.
							if (!rollup.mightHaveData) {
								return@Dynamic HistoryCardContent.Error(customMessage = null, retryable = true)
							}

							// Keyed by x in minutes, so when two points share a timestamp, the
							// later one's hours replace the earlier one's.
							val dataSeriesMap = mutableMapOf<Double, Double>()

							// Infinite seeds make the first accepted point set each bound; the y
							// bounds later size the y axis.
							var dataPointMinX = Double.POSITIVE_INFINITY
							var dataPointMaxX = Double.NEGATIVE_INFINITY

							var dataPointMinY = Double.POSITIVE_INFINITY
							var dataPointMaxY = Double.NEGATIVE_INFINITY

							for (series in rollup.series) {
								// Each point's x is in milliseconds and its y in seconds; for
								// example, x = 1,700,000,000,000 becomes about 28,333,333.3
								// minutes and y = 27,000 becomes 7.5 hours.
								for (dataPoint: RollupDataPoint in series.data) {
									// Convert milliseconds to minutes
									val x = dataPoint.x / 1e3 / 60
									val y = dataPoint.y / 60 / 60 // convert seconds to hours

									// Points from any series other than the sleepDuration sum are
									// skipped, so they affect neither the bounds nor the bars.
									if (!series.isFor(BiometricType.sleepDuration, DerivationType.sum)) {
										continue
									}

									dataPointMinX = minOf(dataPointMinX, x)
									dataPointMaxX = maxOf(dataPointMaxX, x)
									dataPointMinY = minOf(dataPointMinY, y)
									dataPointMaxY = maxOf(dataPointMaxY, y)

									dataSeriesMap[x] = y
								}
							}

							// Sorting the keys puts the bars in ascending time order.
							val dataSeriesKeySet = dataSeriesMap.keys.sorted()

							// With no matching points the card is empty, and it shows the
							// processing message only while the rollup status matches processing.
							if (dataSeriesKeySet.isEmpty()) {
								return@Dynamic HistoryCardContent.Empty(
									customMessage = if (rollup.status.matches(RollupStatus.processing)) {
										resources.strings.common.defaultProcessingMessage
									} else {
										null
									},
								)
							}

							val durationFormatter = resources.formatters.duration.briefHoursAndMinutes
							val styledDurationFormatter = resources.formatters.duration.styledBriefHoursAndMinutes

							val dataSet = HistoryChartDataSet.Bar(
								label = null,
								values = dataSeriesKeySet.map { x ->
									// Convert the hours value back to seconds for formatting
									val y = dataSeriesMap[x] ?: 0.0
									// Hours go back to seconds for the label text, e.g. 7.5 h →
									// 27,000 s, and are truncated to whole seconds by toLong.
									val seconds = y * 60 * 60

									val openDuration = durationFormatter.format(durationOfSeconds(seconds.toLong()))

									HistoryChartDataSet.Bar.DataPoint(
										x = x,
										yValues = listOf(y),
										label = HistoryChartUtils.dataPointLabelWithDay(
											resources = resources,
											timestampInMinutes = x,
											text = openDuration,
										),
									)
								},
								baseStyle = HistoryChartDataSet.Bar.Style(colors = listOf(resources.theme.colors.chart.dataSetDefault)),
								highlightEnabled = true,
							)

							val infoRows = mutableListOf<InfoRow>()

							// Averages the per-timestamp hour values, so 7 h and 8 h give 7.5 h,
							// which is formatted as 27,000 seconds in the info row.
							val nightlyAverage = dataSeriesMap.values.average()
							if (!nightlyAverage.isNaN()) {
								val nightlyAverageDuration = styledDurationFormatter.format(
									durationOfSeconds(
										(nightlyAverage * 60.0 * 60.0).toLong()
									)
								)

								infoRows += InfoRow(
									title = resources.strings.chart.infoNightlyAverage,
									value = StyledString(
										string = nightlyAverageDuration,
										baseStyle = resources.theme.typography.card.secondaryData,
										namedStyle = resources.theme.typography.card.secondaryDataEmphasized,
									),
								)
							}

							// The y axis runs from 80% of the smallest value to 120% of the
							// largest, so 6 h and 9 h give 4.8 to 10.8; the x axis uses the
							// configured time range, not the extent of the data.
							HistoryCardContent.Data(
								data = ChartCardContentViewModel(
									data = listOf(dataSet),
									xAxisMin = suggestedConfiguration.timeValueRange.start,
									xAxisMax = suggestedConfiguration.timeValueRange.endInclusive,
									xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(ChronoUnit.Days, ChronoUnit.Minutes),
									xAxisFormatter = { x: Double ->
										HistoryChartUtils.defaultXAxisLabel(resources, x, suggestedConfiguration.granularity)
									},
									xAxisGranularity = suggestedConfiguration.labelGranularity,
									xAxisLabelCount = suggestedConfiguration.labelCount,
									yAxisMin = 0.8 * dataPointMinY,
									yAxisMax = 1.2 * dataPointMaxY,
									info = infoRows,
									marker = ChartCardContentViewModel.Marker.Top,
									chartHeight = ChartCardContentViewModel.Height.Tall,
								)
							)
						}
					}
				},
			),
		)
	}

	companion object {
		/**
		 * The key that ties the selector's chosen range to the lookup in produceChart.
		 */
		private const val DATE_RANGE_CONTEXT_KEY = "SleepDurationDetailsHistoryItemProducer.DateRangeContextKey"
	}
}
