/*
 * Builds the history screen for the sleep regularity index: an info text, a chart card, and a
 * placeholder that turns into one row per day. produceItems starts a single async fetch of the
 * rollup and passes the same Deferred to produceChart and produceDetails, so the card and the rows
 * share one request. Neither consumer reads the data until the UI calls its provider. Each one
 * turns a failed fetch into its own fallback (a retryable error card, or an empty row list) and
 * rethrows cancellation. Both sort the "sri" series newest first.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartConfiguration
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.platform.rethrowIfCancellation
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.toLocalDate

import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

internal class SleepRegularityIndexDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Items come out in a fixed order: info text, chart card, then the details placeholder. The
     * fetch starts here, before either provider runs, so it is already in flight when the UI first
     * asks for content.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {

        val initialItems = mutableListOf<HistoryItem>(
            HistoryItem.InfoText(
                text = Strings.History.SleepRegularity.info,
            ),
        )

        // The date range is fixed at forty-five days. The chart configuration derived from it
        // supplies both the request's start and end dates and the chart viewport, so the fetched
        // data and the visible axis cover the same span.
        val dateRange = HistoryDateRange.FortyFiveDays
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(
            dateRange = dateRange,
        )
        // The block runs on Dispatchers.Default in the resources scope, not in the caller's
        // coroutine. An ApiResult error becomes a Result.failure value, so await returns it
        // instead of throwing. An exception thrown by the call itself would still surface from
        // await.
        val rollupDeferred = resources.scope.async(context = Dispatchers.Default) {
            val result = resources.apiClient.sleepRegularityIndexRollup(
                groupMemberHref = context.groupMemberHref,
                start = chartConfiguration.startDate,
                end = chartConfiguration.endDate,
            )
            // Checks for cancellation before logging or building a result. If the scope was
            // cancelled while the request ran, this throws CancellationException and nothing is
            // logged.
            ensureActive()
            when (result) {
                is ApiResult.Success -> Result.success(result.data)
                is ApiResult.AnyError -> {
                    val error = result.error
                    // The logger is nullable, so logging is skipped when none is set. The failure
                    // is returned either way.
                    defaultLogger?.log(
                        tag = this@SleepRegularityIndexDetailsHistoryItemProducer,
                        level = LogLevel.Error,
                        message = "Could not fetch rollup",
                        throwable = error,
                    )
                    Result.failure(result.error)
                }
            }
        }

        initialItems.add(
            element = produceChart(
                dateRange = dateRange,
                chartConfiguration = chartConfiguration,
                rollupDeferred = rollupDeferred,
            ),
        )
        initialItems.addAll(
            elements = produceDetails(
                rollupDeferred = rollupDeferred,
            ),
        )
        return initialItems
    }

    /**
     * The card's content is computed lazily. The Dynamic block suspends on the shared Deferred
     * each time the card asks for content, and returns Error, Empty or Data.
     */
    private fun produceChart(
        dateRange: HistoryDateRange,
        chartConfiguration: HistoryChartConfiguration,
        rollupDeferred: Deferred<Result<Rollup>>,
    ): HistoryItem {

        // Only the series with this id is plotted. Data from any other series in the rollup is
        // ignored.
        val rollupId = "sri"

        val contentProvider: HistoryCardContentProvider = HistoryCardContentProvider.Dynamic {

            // Both a failed Result (through getOrThrow) and an exception from await land in the
            // catch. Cancellation is rethrown first, so a cancelled coroutine is not shown as a
            // retryable error.
            val rollup = try {
                rollupDeferred
                    .await()
                    .getOrThrow()
            } catch (throwable: Throwable) {
                throwable.rethrowIfCancellation()
                return@Dynamic HistoryCardContent.Error(isRetryable = true)
            }

            // A rollup that reports it cannot have data is shown as a retryable error rather than
            // an empty chart.
            if (!rollup.mightHaveData) return@Dynamic HistoryCardContent.Error(isRetryable = true)

            val numberFormatter = resources.formatters.number.integer

            val dataPoints =
                ArrayList<HistoryChartDataSet.Line.DataPoint>()

            // Infinity sentinels, so the first point always replaces them. They are only read
            // after the emptiness check below, so the infinities never reach the axis range.
            var minX = Double.POSITIVE_INFINITY
            var maxX =  Double.NEGATIVE_INFINITY
            var min = Double.POSITIVE_INFINITY
            var max = Double.NEGATIVE_INFINITY

            rollup.series.forEach { series ->
                series.data.forEach { datum ->
                    // Epoch milliseconds to minutes
                    val x = datum.x / 1000.0 / 60.0
                    // x is converted to minutes for every datum, but only data in the "sri" series
                    // is kept. For example, x = 86,400,000 ms becomes 1,440 minutes.
                    if (series.id == rollupId) {
                        val y = datum.y
                        minX = minOf(minX, x)
                        maxX = maxOf(maxX, x)
                        min = minOf(min, y)
                        max = maxOf(max, y)
                        dataPoints.add(
                            element = HistoryChartDataSet.Line.DataPoint(
                                x = x,
                                y = y,
                                label = HistoryChartUtils.dataPointLabelWithDay(
                                    resources = resources,
                                    x = x,
                                    formattedValue = StringResource.forString(
                                        value = numberFormatter.format(y),
                                    ),
                                ),
                            ),
                        )
                    }
                }
            }

            // No matching points gives an empty card. It explains why only when the rollup status
            // matches processing; otherwise it shows no reason text.
            if (dataPoints.isEmpty()) {
                return@Dynamic HistoryCardContent
                    .Empty(unavailableReasonText = when {
                        rollup.status.matches(RollupStatus.processing) -> Strings.History.Common.processing
                        else -> null
                    })
            }

            // Sorts in place, newest first. A single point needs no sorting.
            if (dataPoints.size > 1) {
                dataPoints.sortByDescending {
                    it.x
                }
            }

            val dataSet = HistoryChartDataSet.Line(
                dataPoints = dataPoints,
                style = HistoryChartDataSet.Line.Style(
                    color = resources.theme.colors.chart.dataSetDefault,
                    mode = HistoryChartDataSet.Line.Style.LineStyle.None,
                    colorHighlighted = resources.theme.colors.chart.dataSetDefaultHighlighted,
                ),
            )

            // The viewport comes from the configured time range, not from the data's extent. The y
            // axis is padded around the data: min 62 and max 88 give floor(49.6) = 49 and
            // ceil(105.6) = 106.
            HistoryCardContent.Data(
                contentViewModel = ChartCardContentViewModel(
                    dataSets = listOf(dataSet),
                    viewPortXAxisStart = chartConfiguration.timeValueRange.start,
                    viewPortXAxisEnd = chartConfiguration.timeValueRange.endInclusive,
                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                        startDateUnit = ChronoUnit.Days,
                        endDateUnit = ChronoUnit.Minutes,
                    ),
                    xAxisLabelSupplier = {
                        HistoryChartUtils.defaultXAxisLabel(
                            resources = resources,
                            x = it,
                            granularity = chartConfiguration.granularity,
                        )
                    },
                    xAxisLabelGranularity = chartConfiguration.labelGranularity,
                    xAxisLabelCount = chartConfiguration.labelCount,
                    yAxisStartValue = floor(x = min * 0.80),
                    yAxisEndValue = ceil(x = max * 1.20),
                    markerKind = ChartCardContentViewModel.Marker.Top,
                    height = ChartCardContentViewModel.Height.Tall,
                ),
            )
        }

        // The returned card wraps the lazy provider. Its title and subtitle are known right away,
        // while the chart body waits on the fetch.
        return HistoryItem.card(
            contentType = HistoryCardContentType.Chart,
            null,
            contentViewModel = HistoryCardViewModel(
                title = Strings.History.SleepRegularity.weeklyScores,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                contentProvider = contentProvider,
            ),
        )
    }

    /**
     * Returns a single loading placeholder. Its suspending provider later replaces it with a
     * header and one row per datum.
     */
    private fun produceDetails(
        rollupDeferred: Deferred<Result<Rollup>>,
    ): List<HistoryItem> {

        val rollupId = "sri"
        // A fresh id for each call. The placeholder view model and every Data result built below
        // carry this same id.
        val id = UUID.randomUuidString()
        val itemsProvider: suspend () -> HistoryLoadingPlaceholderContent.Data = itemsProvider@{

            val rollup =
                try {
                    // Unlike the chart, a failure here gives an empty row list instead of an
                    // error.
                    rollupDeferred.await().getOrThrow()
                } catch (throwable: Throwable) {
                    throwable.rethrowIfCancellation()
                    return@itemsProvider HistoryLoadingPlaceholderContent.Data(
                        id = id,
                        items = emptyList(),
                    )
                }

            // A missing "sri" series and an empty one are handled the same way, as no rows.
            val series = rollup.series.firstOrNull { it.id == rollupId }
            // Sorts a new list newest first. Here x stays in epoch milliseconds, because it is
            // turned into a date below rather than plotted.
            val sorted = series?.data?.sortedByDescending { it.x }
            if (sorted.isNullOrEmpty()) {
                return@itemsProvider HistoryLoadingPlaceholderContent.Data(
                    id = id,
                    items = emptyList(),
                )
            }

            // Today is read once per provider run. A row whose date equals it gets the emphasized
            // title style; every other row gets the plain one.
            val today = Now.asLocalDate()
            val items: MutableList<HistoryItem> = mutableListOf()
            sorted.forEach { datum ->
                val date = instantOfEpochMilliseconds(datum.x).toLocalDate()
                // Each datum gives one row: its date, formatted by the relative date formatter,
                // and its value as an integer in the emphasized data style.
                val dayString = resources.formatters.date.dateRelativeUpToOneDay.format(date)
                val valueString = resources.formatters.number.integer.format(datum.y)
                items.add(
                    element = HistoryItem.DataRow(
                        HistoryDataRowType.Generic(
                            viewModel = HistoryGenericDataRowViewModel(
                                title = StyledString(
                                    text = dayString,
                                    textStyle = when (date == today) {
                                        true -> resources.theme.typography.data.rowTitleEmphasized
                                        else -> resources.theme.typography.data.rowTitle
                                    },
                                ),
                                null,
                                null,
                                value = StyledString(
                                    text = StringResource.forString(
                                        value = valueString,
                                    ),
                                    textStyle = resources.theme.typography.data.rowDataEmphasized,
                                ),
                                null,
                                null,
                            ),
                        ),
                    ),
                )
            }

            // The header is inserted at index 0 after the rows are built, so it sits above them.
            // No header is added when the rows are empty, because those cases returned earlier.
            items.add(
                index = 0,
                element = HistoryItem.DataHeader(
                    HistoryDataHeaderType.Generic(
                        viewModel = HistoryGenericDataHeaderViewModel(
                            text = Strings.History.SleepRegularity.lastFortyFiveDays,
                            trailingValue = StyledString(
                                text = StringResource.forString(""),
                                textStyle = resources.theme.typography.data.header,
                            ),
                        ),
                    ),
                ),
            )

            // This Data carries the same id as the placeholder, now with the header followed by
            // rows in newest-first order.
            HistoryLoadingPlaceholderContent.Data(
                id = id,
                items = items,
            )
        }
        // This list always holds exactly one placeholder item, whatever the fetch returns.
        return listOf(
            HistoryItem.LoadingPlaceholder(
                viewModel = HistoryLoadingPlaceholderViewModel(
                    id = id,
                    itemsProvider = itemsProvider,
                ),
            ),
        )
    }
}
