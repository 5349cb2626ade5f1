/*
 * Builds the history items for one survey's detail screen: a chart area that loads later, followed
 * by one card per recorded survey instance. produceItems puts a loading placeholder first. Its
 * content builder fetches survey rollups for the date range stored in the context and turns each
 * rollup that might have data into a chart card through produceChart. The chosen date range and
 * each chart's chosen series are read from the context's custom map under the companion keys, and
 * the segmented and drop-down selectors are bound to those same keys. Instance cards are built at
 * once from the survey reference, newest first, and open their task read-only.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel.XAxisRenderer
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel.YAxisRenderer
import health.pattern.mobile.core.history.item.card.HistoryCard
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardSelector
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartConfiguration
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SurveyHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.platform.rethrowIfCancellation
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfDays
import health.pattern.mobile.core.time.startOfDayInstant
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps one survey reference. Each produceItems call rebuilds the whole list from it and the given
 * context, so the output depends only on those two inputs and the API response.
 */
class SurveyDetailsHistoryItemProducer(
    private val surveyReference: SurveyHistoryItemProducer.SurveyReference,
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    // MARK: Producer Overrides

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The chart placeholder always comes first, so the list has one item plus one per
        // instance, and the charts sit above the instance cards.
        val result = mutableListOf<HistoryItem>()
        // No network work happens here; the rollup request runs only when the placeholder's
        // content builder is invoked.
        result.add(produceChartsLoadingPlaceholder(context))
        val cards = produceCardsForSurveyInstances()
        result.addAll(cards)
        return result
    }

    // MARK: Charts

    private fun produceChartsLoadingPlaceholder(
        context: HistoryContext
    ): HistoryItem {
        // The same random id tags both the placeholder view model and the Data content it
        // produces, tying loaded content back to this placeholder.
        val viewModelId = UUID.randomUuidString()
        val viewModel = HistoryLoadingPlaceholderViewModel(
            tag = viewModelId,
            contentBuilder = f@{
                // A missing or non-HistoryDateRange value falls back to SevenDays, so an empty
                // context first shows one week.
                val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays
                // Seven- and thirty-day ranges aggregate per day, which is 1440 minutes; any other
                // range, such as NinetyDays, passes null.
                val aggregationIntervalMinutes = when (dateRange) {
                    HistoryDateRange.SevenDays,
                    HistoryDateRange.ThirtyDays -> durationOfDays(1L).toMinutes().toDouble()
                    else -> null
                }
                // One configuration drives both the request's start and end dates and the chart's
                // x range, granularity and labels in produceChart, so the fetched data and the
                // drawn window match.
                val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange, aggregationIntervalMinutes)
                // A thrown error becomes the same retryable error as an API error result; return@f
                // leaves only the content builder, not produceChartsLoadingPlaceholder.
                val rollups = try {
                    resources.apiClient.surveyRollups(
                        groupMemberHref = context.groupMemberHref,
                        surveyUuid = surveyReference.uuid,
                        startDate = chartConfiguration.startDate,
                        endDate = chartConfiguration.endDate
                    )
                } catch (exception: Throwable) {
                    exception.rethrowIfCancellation()
                    return@f HistoryLoadingPlaceholderContent.Error(retryable = true)
                }
                // An empty successful rollup list, or one where no rollup might have data, still
                // yields Data with no chart items rather than an error.
                when (rollups) {
                    is ApiResult.Success -> {
                        // The index counts every rollup, including those skipped for lacking data
                        val items = rollups.data.withIndex()
                            .filter { it.value.mightHaveData }
                            .map { (index, rollup) ->
                                produceChart(
                                    context = context,
                                    dateRange = dateRange,
                                    conf = chartConfiguration,
                                    rollup = rollup,
                                    rollupIndex = index
                                )
                            }
                        HistoryLoadingPlaceholderContent.Data(
                            tag = viewModelId,
                            items = items
                        )
                    }
                    is ApiResult.AnyError -> {
                        // API error results are treated like thrown exceptions and offer a retry.
                        HistoryLoadingPlaceholderContent.Error(retryable = true)
                    }
                }
            }
        )
        return HistoryItem.LoadingPlaceholder(viewModel)
    }

    /**
     * Builds one chart card for a rollup. rollupIndex gives each chart its own series key, so
     * picking a series on one chart does not filter the others.
     */
    private fun produceChart(
        context: HistoryContext,
        dateRange: HistoryDateRange,
        conf: HistoryChartConfiguration,
        rollup: Rollup,
        rollupIndex: Int
    ): HistoryItem {
        val dataSets = mutableListOf<HistoryChartDataSet.Line>()
        val legendEntries = mutableListOf<ChartCardContentViewModel.LegendEntry>()
        val infoRows = mutableListOf<ChartCardContentViewModel.InfoRow>()
        val numberFormat = resources.formatters.number.integer
        // Offers 7, 30 and 90 days under DATE_RANGE_CONTEXT_KEY, the key the placeholder reads
        // when choosing what to fetch.
        val dateRangeSelector = HistorySegmentedSelectorViewModel.forDateRanges(
            resources = resources,
            context = context,
            contextKey = DATE_RANGE_CONTEXT_KEY,
            HistoryDateRange.SevenDays,
            HistoryDateRange.ThirtyDays,
            HistoryDateRange.NinetyDays
        )
        // These selectors go inside the chart content; the card header receives a separate list
        // holding only the date range selector.
        val chartSelectors = mutableListOf<HistoryCardSelector>()
        chartSelectors.add(HistoryCardSelector.Segmented(dateRangeSelector))
        // The leading "all" option maps to an empty id, which the blank check below treats as
        // showing every series.
        val seriesSelectionOptions = mutableListOf<Pair<StringResource, String>>(
            Strings.History.Survey.DataSelector.all to ""
        )
        // Rollup index 2, for example, reads the key
        // "SurveyDetailsHistoryItemProducer.SeriesContextKey.2".
        val currentSeriesId = context.custom["$SERIES_CONTEXT_KEY.$rollupIndex"] as? String
        // One color per series. colorIndex is the position in the full series list, so a series
        // keeps its color when it is the only one shown.
        val colors = resources.theme.colors.chart.surveyColors(maxColors = rollup.series.size)
        // Bounds start at the infinities so the first point sets them; hasData turns true only
        // when a shown series has at least one point.
        var hasData = false
        var minY = Double.POSITIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        var minX = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        for ((colorIndex, series) in rollup.series.withIndex()) {
            // Every series becomes an option, even those filtered out, so the drop-down can switch
            // to any of them.
            seriesSelectionOptions.add(StringResource.forString(series.id) to series.id)
            // A null or blank selection shows all series; otherwise only the series whose id
            // equals the stored value is drawn, listed and averaged.
            if (currentSeriesId.isNullOrBlank() || currentSeriesId == series.id) {
                val dataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
                var total = 0.0
                for (point in series.data) {
                    // x is divided by 60,000, so 86,400,000 becomes 1440 minutes.
                    val minutes = point.x.toDouble() / 1000 / 60
                    minX = min(minX, minutes)
                    maxX = max(maxX, minutes)
                    minY = min(minY, point.y)
                    maxY = max(maxY, point.y)
                    val label = HistoryChartUtils.dataPointLabelWithDay(
                        resources = resources,
                        timestampInMinutes = minutes,
                        text = StringResource.forString("${series.id}: ${resources.formatters.number.optionalSingleDigitDecimal.format(point.y)}")
                    )
                    dataPoints.add(HistoryChartDataSet.Line.DataPoint(minutes, point.y, label))
                    // Each y is summed as is. The info row shows this total divided by the point
                    // count, so y values 2.6 and 3.4 give 2.6 + 3.4 = 6 and an average of 3.
                    total += point.y
                    hasData = true
                }
                // colors was sized to rollup.series.size, so every colorIndex has an entry.
                val color = colors[colorIndex]
                dataSets.add(
                    HistoryChartDataSet.Line(
                        id = series.id,
                        values = dataPoints,
                        baseStyle = HistoryChartDataSet.Line.Style(
                            color = color,
                            highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                            lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Normal(),
                            markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.FilledCircle()
                        ),
                        label = StringResource.forString(series.id)
                    )
                )
                // Legend, data set and info row are added together, so all three lists have one
                // entry per shown series in the same order.
                legendEntries.add(
                    ChartCardContentViewModel.LegendEntry(
                        label = StringResource.forString(series.id),
                        color = color
                    )
                )
                // The value is the series average, the total divided by the point count; a series
                // with no points divides 0.0 by 0, which gives NaN.
                infoRows.add(
                    ChartCardContentViewModel.InfoRow(
                        title = StringResource.forString(series.id),
                        value = StyledString(
                            string = StringResource.forString(numberFormat.format(total.toDouble() / series.data.size)),
                            baseStyle = resources.theme.typography.card.secondaryDataEmphasized
                        )
                    )
                )
            }
        }
        // Empty content appears only when no shown series contributed a point, including when the
        // stored series id matches none of them.
        val content: HistoryCardContent = if (hasData) {
            // Without chart options the range is padded from the data: minY 10 and maxY 50 give an
            // axis from 8 to 60.
            val yAxisMin = rollup.chartOptions?.yAxisMin?.toDouble() ?: minY * 0.8
            val yAxisMax = rollup.chartOptions?.yAxisMax?.toDouble() ?: maxY * 1.2
            val yAxisRenderer = rollup.chartOptions?.yAxisIncrement?.let { YAxisRenderer.FixedIncrement(it) }
                ?: YAxisRenderer.Default
            val newYAxisMax: Double
            val newYAxisRenderer: YAxisRenderer
            // If every y is zero and no option is set, padding yields 0 to 0; the axis becomes 0
            // to 3 in steps of 1 so it has height. yAxisMin stays 0.
            if (yAxisMax == 0.0 && yAxisMin == 0.0 &&
                rollup.chartOptions?.yAxisMin == null &&
                rollup.chartOptions?.yAxisMax == null &&
                rollup.chartOptions?.yAxisIncrement == null) {
                newYAxisMax = 3.0
                newYAxisRenderer = YAxisRenderer.FixedIncrement(1.0)
            } else {
                newYAxisMax = yAxisMax
                newYAxisRenderer = yAxisRenderer
            }
            // The x range comes from the configuration, not from minX or maxX, so the chart spans
            // the whole selected window even when the points cover only part of it.
            val chart = ChartCardContentViewModel(
                data = dataSets,
                xAxisMin = conf.timeValueRange.start.toDouble(),
                xAxisMax = conf.timeValueRange.endInclusive.toDouble(),
                xAxisRenderer = XAxisRenderer.DateInterval(
                    intervalUnit = ChronoUnit.Days,
                    timeUnit = ChronoUnit.Minutes,
                    minToRender = conf.startDate.startOfDayInstant(),
                    maxToRender = conf.endDate.startOfDayInstant(),
                ),
                xAxisFormatter = { rawValueMinutesSinceStart ->
                    HistoryChartUtils.defaultXAxisLabel(
                        resources = resources,
                        value = rawValueMinutesSinceStart,
                        granularity = conf.granularity
                    )
                },
                xAxisGranularity = conf.labelGranularity,
                xAxisLabelCount = conf.labelCount,
                yAxisMin = yAxisMin,
                yAxisMax = newYAxisMax,
                yAxisRenderer = newYAxisRenderer,
                yAxisFormatter = { rawValue -> StringResource.forString(resources.formatters.number.optionalSingleDigitDecimal.format(rawValue)) },
                marker = ChartCardContentViewModel.Marker.Top,
                info = infoRows,
                legend = ChartCardContentViewModel.Legend.Custom(entries = legendEntries),
                chartHeight = if (dataSets.size > 3) ChartCardContentViewModel.Height.TallWithExtra(dataSets.size * 25) else ChartCardContentViewModel.Height.TallWithLegend
            )
            // The options always contain "all", so more than two means at least two series and an
            // actual choice; the drop-down is placed after the date range selector.
            if (seriesSelectionOptions.size > 2) {
                chartSelectors.add(
                    HistoryCardSelector.DropDown(
                        viewModel = HistoryDropDownSelectorViewModel.forContextKey(
                            context = context,
                            contextKey = "$SERIES_CONTEXT_KEY.$rollupIndex",
                            placeholder = Strings.History.Survey.DataSelector.title,
                            options = seriesSelectionOptions
                        )
                    )
                )
            }
            HistoryCardContent.Data(
                data = chart,
                selectors = chartSelectors
            )
        } else {
            HistoryCardContent.Empty(customMessage = null)
        }
        // The header shows only the date range selector. The title falls back to the generic
        // survey title when the rollup has no display name.
        return HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            drillDown = null,
            viewModel = HistoryCardViewModel(
                title = rollup.displayName?.let { StringResource.forString(it) }
                    ?: Strings.History.Survey.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(
                    resources = resources,
                    dateRange = dateRange
                ),
                selectors = listOf(HistoryCardSelector.Segmented(dateRangeSelector)),
                contentProvider = HistoryCardContentProvider.Fixed(
                    content = content
                )
            )
        )
    }

    // MARK: Cards for Survey Instances

    private fun produceCardsForSurveyInstances(): List<HistoryItem> {
        // Instances are sorted newest first by date; an empty instance list yields no cards.
        return surveyReference.instances.sortedByDescending { it.date }.map { instance ->
            val content = SingleColumnDataCardContentViewModel(
                data = SingleColumnDataCardContentViewModel.Data(
                    data = StyledString(
                        string = if (instance.score != null) {
                            // A present score is shown with at most one decimal; a null score
                            // shows an empty string. The detail line is always empty.
                            Strings.History.Survey.score(
                                StringResource.forString(
                                    resources.formatters.number.optionalSingleDigitDecimal.format(instance.score.toDouble())
                                )
                            )
                        } else StringResource.forString(""),
                        baseStyle = resources.theme.typography.card.primaryData,
                        namedStyle = resources.theme.typography.card.primaryDataEmphasized,
                    ),
                    detail = StringResource.forString("")
                ),
                image = null
            )
            // Tapping an instance opens its task read-only, even when the task is no longer active.
            HistoryItem.Card(
                HistoryCard(
                    HistoryCardContentType.SingleColumnData,
                    HistoryAction.OpenTask(
                        taskHref = instance.taskHref,
                        syncCondition = TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements,
                        onlyIfActive = false,
                        argument = SurveyPresentationMode.ReadOnly(
                            title = surveyReference.title?.let { StringResource.forString(it) }
                                ?: Strings.History.Survey.title,
                            subtitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(instance.date)
                        )
                    ),
                    HistoryCardViewModel(
                        title = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(instance.date),
                        subtitle = null,
                        dataViewModel = content
                    )
                )
            )
        }
    }

    // MARK: Class Helpers
    
    companion object {
        /**
         * Each chart appends ".index" to this key, so every rollup's series choice is stored
         * separately.
         */
        const val SERIES_CONTEXT_KEY = "SurveyDetailsHistoryItemProducer.SeriesContextKey"
        /**
         * Shared by the date range selector and the placeholder's builder, so a change of range
         * refetches rollups for every chart.
         */
        const val DATE_RANGE_CONTEXT_KEY = "SurveyDetailsHistoryItemProducer.DateRangeContextKey"
    }

}
