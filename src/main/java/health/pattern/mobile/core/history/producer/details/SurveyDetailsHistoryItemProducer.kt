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
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfDays
import health.pattern.mobile.core.time.startOfDayInstant
import kotlin.math.max
import kotlin.math.min

/**
 * Shows one chart per survey rollup, loaded behind a placeholder, followed by one card per
 * completed instance of the survey.
 */
class SurveyDetailsHistoryItemProducer(
    private val surveyReference: SurveyHistoryItemProducer.SurveyReference,
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val result = mutableListOf<HistoryItem>()
        // The placeholder goes first so the charts it loads sit above the per-instance cards.
        result.add(produceChartsLoadingPlaceholder(context))
        result.addAll(produceCardsForSurveyInstances())
        return result
    }

    private fun produceChartsLoadingPlaceholder(context: HistoryContext): HistoryItem {
        // The same tag is given to the loaded Data content, so the content replaces this
        // placeholder.
        val tag = UUID.randomUuidString()
        val viewModel = HistoryLoadingPlaceholderViewModel(tag) f@{
            // Falls back to seven days when no range has been picked yet or the stored value is
            // not a HistoryDateRange.
            val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays
            // Seven- and thirty-day ranges are padded by a day (1440 minutes). Any other range
            // keeps the suggested padding.
            val timeValuePadding = when (dateRange) {
                HistoryDateRange.SevenDays,
                HistoryDateRange.ThirtyDays -> durationOfDays(1L).toMinutes().toDouble()
                else -> null
            }
            val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange, timeValuePadding)
            val rollups = try {
                resources.apiClient.surveyRollups(
                    groupMemberHref = context.groupMemberHref,
                    surveyUuid = surveyReference.uuid,
                    startDate = chartConfiguration.startDate,
                    endDate = chartConfiguration.endDate
                )
            } catch (exception: Throwable) {
                // Coroutine cancellation must propagate. Any other failure becomes an error
                // placeholder the user can retry.
                exception.rethrowIfCancellation()
                return@f HistoryLoadingPlaceholderContent.Error(retryable = true)
            }
            when (rollups) {
                is ApiResult.Success -> {
                    // The index counts every rollup, including those skipped for lacking data.
                    val items = rollups.data.withIndex()
                        .filter { it.value.mightHaveData }
                        .map { (index, rollup) ->
                            produceChart(context, dateRange, chartConfiguration, rollup, index)
                        }
                    HistoryLoadingPlaceholderContent.Data(tag, items)
                }
                is ApiResult.AnyError -> HistoryLoadingPlaceholderContent.Error(retryable = true)
            }
        }
        return HistoryItem.LoadingPlaceholder(viewModel)
    }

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
        val dateRangeSelector = HistorySegmentedSelectorViewModel.forDateRanges(
            resources,
            context,
            DATE_RANGE_CONTEXT_KEY,
            HistoryDateRange.SevenDays,
            HistoryDateRange.ThirtyDays,
            HistoryDateRange.NinetyDays
        )
        val chartSelectors = mutableListOf<HistoryCardSelector>(HistoryCardSelector.Segmented(dateRangeSelector))
        // The empty-string value stands for "all series". It is always the first option.
        val seriesSelectionOptions = mutableListOf<Pair<StringResource, String>>(
            resources.strings.survey.dataSelectorAll to ""
        )
        // The selected series is stored per rollup, keyed by its index in the unfiltered rollup
        // list, so keys stay stable when rollups without data are skipped. A null or blank value
        // shows every series.
        val seriesContextKey = "$SERIES_CONTEXT_KEY.$rollupIndex"
        val currentSeriesId = context.custom[seriesContextKey] as? String
        // Colours are taken by each series' position in the rollup, so a series keeps its colour
        // when the dropdown narrows the chart to it alone.
        val colors = resources.theme.colors.chart.surveyColors(rollup.series.size)
        var hasData = false
        var minY = Double.POSITIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        for ((colorIndex, series) in rollup.series.withIndex()) {
            seriesSelectionOptions.add(resources.strings.nonLocalized(series.id) to series.id)
            // A series not matching the selection still adds its dropdown option above but gets no
            // line, legend entry or info row.
            if (!currentSeriesId.isNullOrBlank() && currentSeriesId != series.id) continue
            val dataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
            var total = 0
            for (point in series.data) {
                // x is in milliseconds; for example, 90,000 becomes 1.5 minutes.
                val minutes = point.x.toDouble() / 1000 / 60
                minY = min(minY, point.y)
                maxY = max(maxY, point.y)
                val label = HistoryChartUtils.dataPointLabelWithDay(
                    resources,
                    minutes,
                    resources.strings.nonLocalized(
                        "${series.id}: ${resources.formatters.number.optionalSingleDigitDecimal.format(point.y)}"
                    )
                )
                dataPoints.add(HistoryChartDataSet.Line.DataPoint(minutes, point.y, label))
                // Each y is truncated before summing, and the info row shows this total divided
                // by the point count: 2.6 and 3.4 give 2 + 3 = 5 and an average of 2.5.
                total += point.y.toInt()
                hasData = true
            }
            val color = colors[colorIndex]
            dataSets.add(
                HistoryChartDataSet.Line(
                    id = series.id,
                    values = dataPoints,
                    baseStyle = HistoryChartDataSet.Line.Style(
                        color = color,
                        highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                    ),
                    label = resources.strings.nonLocalized(series.id)
                )
            )
            legendEntries.add(ChartCardContentViewModel.LegendEntry(resources.strings.nonLocalized(series.id), color))
            infoRows.add(
                ChartCardContentViewModel.InfoRow(
                    title = resources.strings.nonLocalized(series.id),
                    value = StyledString(
                        resources.strings.nonLocalized(numberFormat.format(total.toDouble() / series.data.size)),
                        resources.theme.typography.card.secondaryDataEmphasized
                    )
                )
            )
        }
        val content: HistoryCardContent = if (hasData) {
            val options = rollup.chartOptions
            // Explicit chart options win. Otherwise the axis is padded 20% around the data; a
            // range of 10 to 50 gives an axis from 8 to 60.
            val yAxisMin = options?.yAxisMin?.toDouble() ?: (minY * 0.8)
            var yAxisMax = options?.yAxisMax?.toDouble() ?: (maxY * 1.2)
            var yAxisRenderer: YAxisRenderer = options?.yAxisIncrement?.let { YAxisRenderer.FixedIncrement(it) }
                ?: YAxisRenderer.Default
            // When every point is zero and no options are set, both bounds would be 0. A fixed 0
            // to 3 axis in steps of 1 is used instead.
            if (yAxisMin == 0.0 && yAxisMax == 0.0 &&
                options?.yAxisMin == null && options?.yAxisMax == null && options?.yAxisIncrement == null
            ) {
                yAxisMax = 3.0
                yAxisRenderer = YAxisRenderer.FixedIncrement(1.0)
            }
            // More than three data sets make the chart taller by 25 per set.
            val chart = ChartCardContentViewModel(
                data = dataSets,
                xAxisMin = conf.timeValueRange.start,
                xAxisMax = conf.timeValueRange.endInclusive,
                xAxisRenderer = XAxisRenderer.DateInterval(
                    ChronoUnit.Days,
                    ChronoUnit.Minutes,
                    conf.startDate.startOfDayInstant(),
                    conf.endDate.startOfDayInstant(),
                ),
                xAxisFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, conf.granularity) },
                xAxisGranularity = conf.labelGranularity,
                xAxisLabelCount = conf.labelCount,
                yAxisMin = yAxisMin,
                yAxisMax = yAxisMax,
                yAxisRenderer = yAxisRenderer,
                yAxisFormatter = {
                    resources.strings.nonLocalized(resources.formatters.number.optionalSingleDigitDecimal.format(it))
                },
                marker = ChartCardContentViewModel.Marker.Top,
                info = infoRows,
                legend = ChartCardContentViewModel.Legend.Custom(legendEntries),
                chartHeight = if (dataSets.size > 3) {
                    ChartCardContentViewModel.Height.TallWithExtra(dataSets.size * 25)
                } else {
                    ChartCardContentViewModel.Height.TallWithLegend
                }
            )
            // The "all" option is always present, so more than two options means at least two
            // series. A single series gets no dropdown.
            if (seriesSelectionOptions.size > 2) {
                chartSelectors.add(
                    HistoryCardSelector.DropDown(
                        HistoryDropDownSelectorViewModel.forContextKey(
                            context,
                            seriesContextKey,
                            resources.strings.survey.dataSelectorTitle,
                            seriesSelectionOptions
                        )
                    )
                )
            }
            // The dropdown goes only in the content's selectors; the card's own selectors hold
            // just the date-range selector.
            HistoryCardContent.Data(chart, chartSelectors)
        } else {
            // No selected series had any points, including when the rollup has no series.
            HistoryCardContent.Empty(null)
        }
        return HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            drillDown = null,
            viewModel = HistoryCardViewModel(
                title = rollup.displayName?.takeIf { it.isNotBlank() }?.let { resources.strings.nonLocalized(it) }
                    ?: resources.strings.survey.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                selectors = listOf(HistoryCardSelector.Segmented(dateRangeSelector)),
                contentProvider = HistoryCardContentProvider.Fixed(content)
            )
        )
    }

    private fun produceCardsForSurveyInstances(): List<HistoryItem> {
        // Instances are listed newest first.
        return surveyReference.instances.sortedByDescending { it.date }.map { instance ->
            val score = instance.score?.let {
                resources.strings.survey.score(resources.formatters.number.optionalSingleDigitDecimal.format(it))
            } ?: resources.strings.nonLocalized("")
            val content = SingleColumnDataCardContentViewModel(
                data = SingleColumnDataCardContentViewModel.Data(
                    data = StyledString(
                        score,
                        resources.theme.typography.card.primaryData,
                        resources.theme.typography.card.primaryDataEmphasized
                    ),
                    detail = resources.strings.nonLocalized("")
                ),
                image = null
            )
            // Tapping an instance opens its task read-only, even when the task is no longer
            // active.
            HistoryItem.Card(
                HistoryCard(
                    cardType = HistoryCardContentType.SingleColumnData,
                    action = HistoryAction.OpenTask(
                        taskHref = instance.taskHref,
                        syncCondition = TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements,
                        onlyIfActive = false,
                        argument = SurveyPresentationMode.ReadOnly(
                            title = surveyReference.title?.let { resources.strings.nonLocalized(it) }
                                ?: resources.strings.survey.title,
                            subtitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(instance.date)
                        )
                    ),
                    viewModel = HistoryCardViewModel(
                        title = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(instance.date),
                        subtitle = null,
                        dataViewModel = content
                    )
                )
            )
        }
    }

    companion object {
        /**
         * The keys are prefixed with the class name so they don't collide with other entries in
         * the shared context map.
         */
        const val SERIES_CONTEXT_KEY = "SurveyDetailsHistoryItemProducer.SeriesContextKey"
        const val DATE_RANGE_CONTEXT_KEY = "SurveyDetailsHistoryItemProducer.DateRangeContextKey"
    }
}
