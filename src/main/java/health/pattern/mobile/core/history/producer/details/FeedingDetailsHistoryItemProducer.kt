/*
 * Builds the feeding details history screen: a Volume/Duration selector, a thirty-day stacked bar
 * chart of daily feeding totals by feeding type, week headers with min/max/average, and special
 * rows for refused feedings. The chosen data type is held in the mutable `dataType` field.
 * `prepareForContext` copies it from the context and into the summarizer, so it must run before
 * the other producers. Later formatting, chart building and summarizing then all use the same
 * unit. Chart data flows from context tasks through `summarizer.summarizeMeasurementsPerDay`, then
 * per-type daily sums keyed by minutes since epoch, into bar data points.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.helper.FeedingHistorySummarizer
import health.pattern.mobile.core.history.helper.FeedingHistorySummarizer.DataType
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.FeedingSkip
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.LocalDate
import kotlin.math.max

/**
 * Specialises the simple details producer for feeding tasks, covering tube, bottle and breast
 * feeding measurements.
 */
class FeedingDetailsHistoryItemProducer(
    resources: HistoryResources
) : SimpleDetailsHistoryItemProducer(resources) {

    /**
     * Rows produced here carry no action.
     */
    override val rowAction: HistoryAction? = null

    /**
     * Decodes feeding measurements using the shared JSON mapper; its `dataType` is overwritten on
     * every `prepareForContext` call.
     */
    override val summarizer: FeedingHistorySummarizer =
        FeedingHistorySummarizer(resources.jsonMapper)

    override val taskType: TaskType
        get() = TaskType.logFeeding

    override val measurementTypes: Set<MeasurementType>
        get() = setOf(MeasurementType.tubeFeeding, MeasurementType.bottleFeeding, MeasurementType.breastFeeding)

    /**
     * Shared by header, row, chart and axis formatting; stays Volume until `prepareForContext`
     * sets it.
     */
    private var dataType: DataType = DataType.Volume

    override fun prepareForContext(context: HistoryContext) {
        // The safe cast means a missing key or a value of another type falls back to Volume, the
        // same default the selector shows.
        dataType = context.custom[DATA_TYPE_CONTEXT_KEY] as? DataType ?: DataType.Volume
        // Keeps the summarizer's per-day values in the same unit that `formatValueForDataType`
        // will label them with.
        summarizer.dataType = dataType
    }

    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        val topItems = mutableListOf<HistoryItem>()

        // Selector.
        val selectorDataTypes = listOf(
            resources.strings.feeding.volume to DataType.Volume,
            resources.strings.feeding.duration to DataType.Duration,
        )
        // The selector writes to the same context key that `prepareForContext` reads, and its
        // default is the first option (Volume), matching the fallback there.
        HistorySegmentedSelectorViewModel.forContextKey(
            context = context,
            contextKey = DATA_TYPE_CONTEXT_KEY,
            options = selectorDataTypes,
            defaultValue = selectorDataTypes.first().second,
        ).let {
            topItems.add(HistoryItem.SegmentedSelector(it))
        }

        // The chart is added only when `produceChart` finds at least one day with a positive
        // total.
        produceChart(context)?.also { topItems.add(it) }

        return topItems
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>,
    ): StyledString {
        // Placeholder shown for any statistic that is null, for example a week without values.
        val fallbackStringResource = resources.strings.nonLocalized("-")

        val averageString = average.let { if (it != null) formatValueForDataType(it) else fallbackStringResource }
        val minimumString = min.let { if (it != null) formatValueForDataType(it) else fallbackStringResource }
        val maximumString = max.let { if (it != null) formatValueForDataType(it) else fallbackStringResource }

        // Arguments go in min, max, average order to the shared header string.
        return StyledString(
            resources.strings.common.styledMinMaxAvgHeader(minimumString, maximumString, averageString),
            resources.theme.typography.data.header,
            resources.theme.typography.data.headerEmphasized,
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // The value is formatted in the current data type, its numbers are styled, and the result
        // goes to the one-argument `formatValueForTask` overload.
        return resources.strings.withStyledNumbers(formatValueForDataType(value)).let {
            formatValueForTask(it)
        }
    }

    /**
     * Only a refused task that also has a feedingSkip measurement gets the custom row; every other
     * task uses the base row.
     */
    override fun getDataRowViewModel(task: Task, day: LocalDate): HistoryGenericDataRowViewModel? {
        val feedingSkipMeasurement =
            task.measurements.firstOrNull { it.type.matches(MeasurementType.feedingSkip) }

        // Custom row view model for refused feeding
        if (task.status.matches(TaskStatus.refused) && feedingSkipMeasurement != null) {
            // The row time comes from the skip measurement's start time rather than from the task.
            val time =
                resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(feedingSkipMeasurement.startTime)

            // The refused status text is joined with " - " and the feeding type label only when
            // the task params hold a known feeding type.
            val skipStatusString = resources.strings.common.taskStatusRefused.let {
                val feedingType = task.params?.feeding?.type?.knownOrNull
                if (feedingType != null) {
                    resources.strings.joining(
                        it,
                        resources.strings.nonLocalized(" - "),
                        resources.strings.feeding.type(feedingType),
                    )
                } else {
                    it
                }
            }
            val skipStatus = StyledString(skipStatusString, resources.theme.typography.data.rowDataMissed)

            // A decoding failure is logged and treated as missing data, so the row still appears,
            // just without notes.
            val feedingSkipDecoded =
                try {
                    feedingSkipMeasurement.json?.let { FeedingSkip.decodeFromJsonNode(it, resources.jsonMapper) }
                } catch (ex: Throwable) {
                    defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", ex)
                    null
                }

            // Map the reason to its enum value if present in data
            val reason = feedingSkipDecoded?.reason?.knownOrNull
            // Notes appear only for a known reason enum; free text in `otherReason` is appended to
            // it, and is not shown when the reason is unknown or absent.
            val reasonString = if (reason != null) {
                val reasonStringResource = resources.strings.feeding.skipReason(reason)

                // Add free-text reason value if present in data
                val otherReason = feedingSkipDecoded?.otherReason
                if (otherReason != null) {
                    resources.strings.joining(
                        reasonStringResource,
                        resources.strings.nonLocalized(" - "),
                        resources.strings.nonLocalized(otherReason),
                    )
                } else {
                    reasonStringResource
                }
            } else {
                null
            }

            return HistoryGenericDataRowViewModel(
                title = StyledString(
                    time,
                    if (day == Now.asLocalDate()) {
                        resources.theme.typography.data.rowTitleEmphasized
                    } else {
                        resources.theme.typography.data.rowTitle
                    }
                ),
                action = null, // No action on this row
                info = null, // No location visible
                detail = skipStatus,
                notes = reasonString,
                badge = null,
            )
        } else {
            return super.getDataRowViewModel(task, day)
        }
    }

    private fun produceChart(context: HistoryContext): HistoryItem? {
        // Only logFeeding tasks feed the chart, whatever else the context contains.
        val feedingTasks = context.tasks.filter { it.type.matches(TaskType.logFeeding) }

        if (feedingTasks.isEmpty()) {
            return null
        }

        // Each value in the resulting map is expressed in the current `dataType` (milliliters or
        // seconds).
        val measurementSummaryPerDay = summarizer.summarizeMeasurementsPerDay(feedingTasks)

        // The x-axis range and labels always follow a thirty-day window, independent of the
        // context's date range.
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.ThirtyDays)

        // Each map is keyed by the start of a day in minutes since the epoch and holds that day's
        // positive total for one series.
        val tubeFeedingPerDay = mutableMapOf<Double, Double>()
        val bottleFeedingPerDay = mutableMapOf<Double, Double>()
        val breastLeftFeedingPerDay = mutableMapOf<Double, Double>()
        val breastRightFeedingPerDay = mutableMapOf<Double, Double>()

        // For breast feeding use duration data type only so we can split between left and right breast feeding.
        // Volume gives no insights here.
        val isBreastFeedingAvailable = dataType == DataType.Duration

        // Starts at negative infinity so the first day's total replaces it; it is only read after
        // the empty-days guard, so it is finite by then.
        var maximumSumOverAllValues = Double.NEGATIVE_INFINITY

        measurementSummaryPerDay.forEach {
            val day = it.key
            val measurements = it.value

            // A day with no summarized values adds nothing to any series.
            if (measurements.isEmpty()) {
                return@forEach
            }

            var sumTubeFeeding = 0.0
            var sumBottleFeeding = 0.0
            var sumBreastLeftFeeding = 0.0
            var sumBreastRightFeeding = 0.0

            measurements.forEach { feedingValue ->
                val value = feedingValue.value

                // Unknown or other measurement types fall through to the empty branch and are
                // ignored.
                when (feedingValue.original.type.knownOrNull) {
                    MeasurementType.tubeFeeding -> sumTubeFeeding += value

                    MeasurementType.bottleFeeding -> sumBottleFeeding += value

                    MeasurementType.breastFeeding -> {
                        // In Volume mode breast feeding entries are skipped; `return@forEach` only
                        // moves on to the next measurement.
                        if (!isBreastFeedingAvailable) {
                            return@forEach
                        }

                        // Breast feeding uses the decoded left and right durations instead of
                        // `feedingValue.value`; missing JSON or a decode error skips the entry.
                        val decodedBreastFeeding = feedingValue.original.json?.let {
                            try {
                                BreastFeeding.decodeFromJsonNode(it, resources.jsonMapper)
                            } catch (ex: Throwable) {
                                defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", ex)
                                null
                            }
                        } ?: return@forEach

                        // A side without a duration counts as 0. For example, left 300 and right
                        // absent adds 300 seconds to the left sum only.
                        sumBreastLeftFeeding += decodedBreastFeeding.leftDuration?.toDouble() ?: 0.0
                        sumBreastRightFeeding += decodedBreastFeeding.rightDuration?.toDouble() ?: 0.0
                    }

                    else -> {}
                }
            }

            // Converts the day's start instant to minutes. For example, an epochSecond of 86400
            // gives 1440.0, which matches the Minutes time unit of the x-axis renderer.
            val day_minutesSinceEpoch = day.startOfDayInstant().epochSecond.toDouble() / 60

            // Only positive sums are stored, so a day whose totals are all zero never becomes an x
            // value.
            if (sumTubeFeeding > 0) tubeFeedingPerDay[day_minutesSinceEpoch] = sumTubeFeeding
            if (sumBottleFeeding > 0) bottleFeedingPerDay[day_minutesSinceEpoch] = sumBottleFeeding
            if (sumBreastLeftFeeding > 0) breastLeftFeedingPerDay[day_minutesSinceEpoch] = sumBreastLeftFeeding
            if (sumBreastRightFeeding > 0) breastRightFeedingPerDay[day_minutesSinceEpoch] = sumBreastRightFeeding
        }

        // The union of all series keys, sorted ascending, gives each day with data exactly once
        // and in chart order.
        val daysWithData =
            (tubeFeedingPerDay.keys union bottleFeedingPerDay.keys union breastLeftFeedingPerDay.keys union breastRightFeedingPerDay.keys)
                .sorted()

        // No chart is built when no day has a positive total.
        if (daysWithData.isEmpty()) {
            return null
        }

        val dataPoints = daysWithData.map {
            // Tube and bottle default to 0, but breast values stay null when absent, so
            // `chartMarker` receives null strings for them.
            val tubeFeedingValue = tubeFeedingPerDay[it] ?: 0.0
            val bottleFeedingValue = bottleFeedingPerDay[it] ?: 0.0
            val breastLeftFeedingValue = breastLeftFeedingPerDay[it]
            val breastRightFeedingValue = breastRightFeedingPerDay[it]

            // The stacked height of the bar. For example, tube 120 + bottle 60 + left 300 + right
            // null gives 480.
            val sumOverAllValues =
                (tubeFeedingValue + bottleFeedingValue + (breastLeftFeedingValue ?: 0.0) + (breastRightFeedingValue
                    ?: 0.0))
            maximumSumOverAllValues = max(maximumSumOverAllValues, sumOverAllValues)

            val tubeFeedingString = formatValueForDataType(tubeFeedingValue)
            val bottleFeedingString = formatValueForDataType(bottleFeedingValue)
            val breastLeftFeedingString = breastLeftFeedingValue?.let { formatValueForDataType(it) }
            val breastRightFeedingString = breastRightFeedingValue?.let { formatValueForDataType(it) }

            val dataPointLabel = resources.strings.feeding.chartMarker(
                tubeFeedingString,
                bottleFeedingString,
                breastLeftFeedingString,
                breastRightFeedingString,
            )

            HistoryChartDataSet.Bar.DataPoint(
                x = it,
                yValues = buildList {
                    add(tubeFeedingValue)
                    add(bottleFeedingValue)

                    if (isBreastFeedingAvailable) {
                        add(breastLeftFeedingValue ?: 0.0)
                        add(breastRightFeedingValue ?: 0.0)
                    }
                },
                label = HistoryChartUtils.dataPointLabelWithDay(
                    resources = resources,
                    timestampInMinutes = it,
                    text = dataPointLabel,
                ),
            )
        }

        // Holds two colors in Volume mode and four in Duration mode, one per y value.
        val colors = buildList {
            this.add(resources.theme.colors.chart.dataSetDefault)
            this.add(resources.theme.colors.chart.dataSet1)

            if (isBreastFeedingAvailable) {
                this.add(resources.theme.colors.chart.dataSet2)
                this.add(resources.theme.colors.chart.dataSet3)
            }
        }

        val legend = buildList {
            // Legend entries reuse the color at the same index as their y value.
            this.add(ChartCardContentViewModel.LegendEntry(resources.strings.feeding.tube, colors[0]))
            this.add(ChartCardContentViewModel.LegendEntry(resources.strings.feeding.bottle, colors[1]))

            if (isBreastFeedingAvailable) {
                this.add(ChartCardContentViewModel.LegendEntry(resources.strings.feeding.leftBreast, colors[2]))
                this.add(ChartCardContentViewModel.LegendEntry(resources.strings.feeding.rightBreast, colors[3]))
            }
        }

        val dataSet = HistoryChartDataSet.Bar(
            values = dataPoints,
            baseStyle = HistoryChartDataSet.Bar.Style(colors),
            highlightEnabled = true,
        )

        // The y-axis maximum is 1.2 times the largest daily total. For example, 480 gives 576,
        // leaving headroom above the tallest bar.
        val chartViewModel = ChartCardContentViewModel(
            data = listOf(dataSet),
            xAxisMin = configuration.timeValueRange.start,
            xAxisMax = configuration.timeValueRange.endInclusive,
            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                intervalUnit = ChronoUnit.Days,
                timeUnit = ChronoUnit.Minutes,
            ),
            xAxisFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, configuration.granularity) },
            xAxisGranularity = configuration.labelGranularity,
            xAxisLabelCount = configuration.labelCount,
            yAxisMin = 0.0,
            yAxisMax = maximumSumOverAllValues * 1.2,
            yAxisFormatter = { formatValueForDataType(it) },
            marker = ChartCardContentViewModel.Marker.Top,
            legend = ChartCardContentViewModel.Legend.Custom(legend),
            chartHeight = ChartCardContentViewModel.Height.Tall,
        )

        // Wraps the chart in a card titled with the feeding title and the "last thirty days"
        // subtitle.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            viewModel = HistoryCardViewModel(
                title = resources.strings.feeding.title,
                subtitle = resources.strings.common.lastThirtyDays,
                dataViewModel = chartViewModel,
            ),
        )
    }

    /**
     * Volume is formatted in milliliters with at most one optional decimal, and a null formatter
     * result becomes an empty string. Duration treats the value as seconds, truncated by `toLong`,
     * so 90.7 becomes 90 seconds.
     */
    private fun formatValueForDataType(value: Double): StringResource {
        return when (dataType) {
            DataType.Volume -> resources.strings.nonLocalized(
                resources.formatters.measurement.formatValue(
                    value,
                    MeasurementUnit.milliliters,
                    resources.formatters.number.optionalSingleDigitDecimal,
                ) ?: "",
            )

            DataType.Duration -> resources.formatters.duration.briefHoursAndMinutes.format(durationOfSeconds(value.toLong()))
        }
    }
    companion object {
        /**
         * The key is shared by the segmented selector and `prepareForContext` to pass the chosen
         * DataType through the context.
         */
        const val DATA_TYPE_CONTEXT_KEY = "FeedingDetailsHistoryItemProducer.DataTypeContextKey"
    }
}
