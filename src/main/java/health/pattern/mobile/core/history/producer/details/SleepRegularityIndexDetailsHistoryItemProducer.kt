/*
 * Builds the sleep regularity detail screen as a list of history items: an info text, a chart card
 * and a placeholder that later turns into dated rows. produceItems starts one background fetch of
 * the rollup and hands the same Deferred to both the chart's content builder and the placeholder's
 * content builder, so both read one response. A failed fetch is logged once and stored as a
 * Result.failure. The chart then shows a retryable error, and the details list comes out empty.
 * Only the series whose id is "sri" feeds either view, and both present its points newest first.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.coroutines.rethrowIfCancellation
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartConfiguration
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.toLocalDate

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * Holds no state of its own, so each produceItems call starts a new fetch and builds new items.
 */
internal class SleepRegularityIndexDetailsHistoryItemProducer(resources: HistoryResources):
    HistoryItemProducer(resources) {

    /**
     * Items come back in a fixed order: info text, chart card, then the details placeholder. Only
     * the fetch is started here. Awaiting happens later, inside the content builders.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {

        val result = mutableListOf<HistoryItem>()

        result.add(HistoryItem.InfoText(resources.strings.sleepRegularity.info))

        // One configuration drives both the request dates and the chart's x range, so the fetched
        // points fall inside xAxisMin and xAxisMax.
        val dateRange = HistoryDateRange.FortyFiveDays
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        // async starts eagerly by default, so the request is already running before either builder
        // asks for it. A Deferred caches its outcome, so the second await gets the same Result
        // without a second request.
        val asyncBiometricData = resources.scope.async(Dispatchers.Default) {
            val sleepRegularityIndexRollup = resources.apiClient.sleepRegularityIndexRollup(
                groupMemberHref = context.groupMemberHref,
                startDate = chartConfiguration.startDate,
                endDate = chartConfiguration.endDate,
            )
            // If the scope was cancelled while the request ran, this throws CancellationException
            // rather than logging or building a Result for a screen that is gone.
            ensureActive()
            // The ApiResult is turned into a Kotlin Result so that each consumer can use
            // getOrThrow and a single catch block.
            when (sleepRegularityIndexRollup) {
                is ApiResult.Success -> Result.success(sleepRegularityIndexRollup.data)
                is ApiResult.AnyError -> {
                    // Logging happens here and not in the consumers, so one failure is logged once
                    // even though two builders read it.
                    defaultLogger?.log(this@SleepRegularityIndexDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", sleepRegularityIndexRollup.error)
                    Result.failure(sleepRegularityIndexRollup.error)
                }
            }
        }
        
        // The chart and the details both take the same Deferred, which ties them to one request
        // and one outcome.
        result.add(produceChart(dateRange, chartConfiguration, asyncBiometricData))

        result.addAll(produceDetails(asyncBiometricData))

        return result
    }

    /**
     * Returns a chart card whose content is built lazily by the Dynamic builder. The card itself
     * exists at once, and its body waits on the fetch.
     */
    private fun produceChart(dateRange: HistoryDateRange, chartConfiguration: HistoryChartConfiguration,
                             asyncBiometricData: Deferred<Result<Rollup>>): HistoryItem {

        return HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            drillDown = null,
            viewModel = HistoryCardViewModel(
                title = resources.strings.sleepRegularity.weeklyScores,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources = resources, dateRange = dateRange),
                contentProvider = HistoryCardContentProvider.Dynamic(contentBuilder = {
                    val sleepRegularityIndexRollup = try {
                        // getOrThrow rethrows the stored fetch error, so a failed request lands in
                        // the catch below just like an exception thrown by await.
                        asyncBiometricData.await().getOrThrow()
                    } catch (e: Throwable) {
                        // Cancellation must keep propagating to stop the builder. Any other
                        // throwable becomes a retryable error card.
                        e.rethrowIfCancellation()
                        return@Dynamic HistoryCardContent.Error(
                            retryable = true,
                        )
                    }

                    if (!sleepRegularityIndexRollup.mightHaveData) {
                        // When mightHaveData is false, the card shows the same retryable error as
                        // a failed fetch, not the Empty state used further down when no points are
                        // found.
                        return@Dynamic HistoryCardContent.Error(
                            retryable = true,
                        )
                    }

                    val localizedIntegerNumberFormatter = resources.formatters.number.integer

                    var sleepRegularityIndexMaxMillis = Double.NEGATIVE_INFINITY
                    var sleepRegularityIndexMinMillis = Double.POSITIVE_INFINITY
                    var min = Double.POSITIVE_INFINITY
                    var max = Double.NEGATIVE_INFINITY
                    val dataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()

                    for (serie in sleepRegularityIndexRollup.series) {
                        // Every series is walked, but the when below acts only on id "sri", so
                        // points from any other series are skipped.
                        for (dataPoint in serie.data) {
                            // Epoch milliseconds converted to minutes
                            val dayMillis = (dataPoint.x.toDouble() / 1000 / 60)

                            // The x values kept here are in minutes, which matches the timeUnit
                            // Minutes given to the x-axis renderer and the minute-based
                            // timeValueRange bounds. For example, x = 86,400,000 ms becomes
                            // 1440.0.
                            when (serie.id) {
                                "sri" -> {
                                    val value = dataPoint.y
                                    sleepRegularityIndexMinMillis = min(sleepRegularityIndexMinMillis, dayMillis)
                                    sleepRegularityIndexMaxMillis = max(sleepRegularityIndexMaxMillis, dayMillis)
                                    // These bounds become the y range, padded 20% each way: values
                                    // 62 to 88 give yAxisMin floor(49.6) = 49 and yAxisMax
                                    // ceil(105.6) = 106. They are only used once at least one
                                    // point exists, so they are finite there.
                                    min = min(min, value)
                                    max = max(max, value)

                                    // The y value is formatted as an integer for the marker label.
                                    // For example, 74.6 may display as 75 or 74, depending on the
                                    // formatter's rounding. The plotted y keeps the full Double.
                                    val formattedSleepRegularityIndex = localizedIntegerNumberFormatter.format(dataPoint.y)
                                    val description = HistoryChartUtils.dataPointLabelWithDay(resources = resources, timestampInMinutes = dayMillis, text = resources.strings.nonLocalized(string = formattedSleepRegularityIndex))

                                    // Each point keeps its raw value for plotting and a label that
                                    // combines the day with the formatted score, which the top
                                    // marker shows.
                                    dataPoints.add(
                                        HistoryChartDataSet.Line.DataPoint(
                                            x = dayMillis,
                                            y = value,
                                            label = description,
                                        )
                                    )
                                }
                            }
                        }
                    }

                    if (dataPoints.isEmpty()) {
                        // No "sri" points yields an Empty card. When the rollup status matches
                        // processing, it carries the processing message. Otherwise customMessage
                        // is null.
                        return@Dynamic HistoryCardContent.Empty(
                            customMessage = if (sleepRegularityIndexRollup.status.matches(RollupStatus.processing)) {
                                resources.strings.common.defaultProcessingMessage
                            } else {
                                null
                            },
                        )
                    }

                    if (dataPoints.size > 1) {
                        // Points end up newest first, the same order the details rows use. With
                        // zero or one point there is nothing to reorder.
                        dataPoints.sortByDescending { it.x }
                    }

                    HistoryCardContent.Data(
                        data = ChartCardContentViewModel(
                            data = listOf(
                                HistoryChartDataSet.Line(
                                    label = null,
                                    values = dataPoints,
                                    baseStyle = HistoryChartDataSet.Line.Style(
                                        color = resources.theme.colors.chart.dataSetDefault,
                                        highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                                        lineStyle = HistoryChartDataSet.Line.Style.LineStyle.None,
                                    )
                                )
                            ),
                            xAxisMin = chartConfiguration.timeValueRange.start,
                            xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(intervalUnit = ChronoUnit.Days, timeUnit = ChronoUnit.Minutes),
                            xAxisFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, chartConfiguration.granularity) },
                            xAxisGranularity = chartConfiguration.labelGranularity,
                            xAxisLabelCount = chartConfiguration.labelCount,
                            yAxisMin = floor(min * 0.8),
                            yAxisMax = ceil(max * 1.2),
                            marker = ChartCardContentViewModel.Marker.Top,
                            chartHeight = ChartCardContentViewModel.Height.Tall,
                        )
                    )
                })
            )
        )
    }

    /**
     * Returns a single loading placeholder. Its builder awaits the shared fetch and replaces the
     * placeholder with a header followed by one row per "sri" point, newest first. The header is
     * inserted at index 0 only after the rows are built.
     */
    private fun produceDetails(asyncBiometricData: Deferred<Result<Rollup>>): List<HistoryItem> {
        // A fresh tag per call. The same value goes into the placeholder view model and every Data
        // result, which ties the content to this placeholder.
        val loadingPlaceholderId = UUID.randomUuidString()
        return listOf(
            HistoryItem.LoadingPlaceholder(
                viewModel = HistoryLoadingPlaceholderViewModel(
                    tag = loadingPlaceholderId,
                    contentBuilder = {
                        val sleepRegularityIndexRollup = try {
                            // The same Deferred as the chart, so this await returns the already
                            // cached outcome if the chart awaited first.
                            asyncBiometricData.await().getOrThrow()
                        } catch (e: Throwable) {
                            // Cancellation is rethrown. Any other failure is handled below without
                            // showing an error.
                            e.rethrowIfCancellation()
                            // A failed fetch turns the placeholder into an empty list, with no
                            // header or error row. The retryable error stays on the chart card
                            // only.
                            return@HistoryLoadingPlaceholderViewModel HistoryLoadingPlaceholderContent.Data(
                                tag = loadingPlaceholderId,
                                items = listOf(),
                            )
                        }

                        val valuesSeries = sleepRegularityIndexRollup.series.firstOrNull { it.id == "sri" }?.data?.sortedByDescending { it.x }

                        if (valuesSeries.isNullOrEmpty()) {
                            // When there is no "sri" series, or it has no points, the result is
                            // again an empty list, so the header appears only when at least one
                            // row exists.
                            return@HistoryLoadingPlaceholderViewModel HistoryLoadingPlaceholderContent.Data(
                                tag = loadingPlaceholderId,
                                items = listOf(),
                            )
                        }

                        val today = Now.asLocalDate()

                        val historyItems = mutableListOf<HistoryItem>()

                        for (historyItem in valuesSeries) {
                            // Here x is read directly as epoch milliseconds, while the chart
                            // divides it into minutes. Both describe the same instant.
                            val instant = instantOfEpochMilliseconds(historyItem.x)
                            // The local date drives both the row title and the today check below.
                            val localDate = instant.toLocalDate()

                            // Each row shows the date as title and the integer-formatted score as
                            // emphasized detail, in the descending x order of the sorted series.
                            historyItems.add(
                                HistoryItem.DataRow(
                                    type = HistoryDataRowType.Generic(
                                        viewModel = HistoryGenericDataRowViewModel(
                                            title = StyledString(
                                                string = resources.formatters.date.dateRelativeUpToOneDay.format(localDate),
                                                baseStyle = if (localDate == today) {
                                                    // The comparison is against today, read once before
                                                    // the loop, so only the row whose date equals it
                                                    // gets the emphasized title style.
                                                    resources.theme.typography.data.rowTitleEmphasized
                                                } else {
                                                    // Every row dated on a day other than today uses the
                                                    // plain title style.
                                                    resources.theme.typography.data.rowTitle
                                                },
                                            ),
                                            detail = StyledString(
                                                string = resources.strings.nonLocalized(resources.formatters.number.integer.format(historyItem.y)),
                                                baseStyle = resources.theme.typography.data.rowDataEmphasized,
                                            )
                                        )
                                    )
                                )
                            )
                        }

                        historyItems.add(
                            0,
                            HistoryItem.DataHeader(
                                type = HistoryDataHeaderType.Generic(
                                    viewModel = HistoryGenericDataHeaderViewModel(
                                        title = resources.strings.sleepRegularity.lastFortyFiveDays,
                                        detail = StyledString(
                                            string = resources.strings.nonLocalized(""),
                                            baseStyle = resources.theme.typography.data.header,
                                        )
                                    )
                                )
                            )
                        )

                        return@HistoryLoadingPlaceholderViewModel HistoryLoadingPlaceholderContent.Data(
                            tag = loadingPlaceholderId,
                            items = historyItems,
                        )
                    },
                )
            )
        )
    }
}
