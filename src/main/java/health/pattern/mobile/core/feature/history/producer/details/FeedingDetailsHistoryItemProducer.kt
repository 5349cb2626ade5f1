/*
 * Builds the feeding history section: a selector that switches between volume and duration, a
 * thirty-day stacked bar chart of daily feeding totals, week headers and row values in the chosen
 * unit, and a custom row for refused feedings. prepareForContext must run before any items are
 * produced. It reads the chosen DataType from the context and stores it both in the private
 * dataType field and in the shared summarizer. That keeps the values the summarizer computes in
 * the same unit that formatValueForDataType and produceChart later format. The chart path filters
 * the tasks and summarizes them per day. It then sums each day by measurement type into maps keyed
 * by minutes since epoch, merges and sorts the days, and turns each day into one stacked bar.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.helper.FeedingHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.FeedingHistorySummarizer.DataType
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.FeedingSkip
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.LocalDateAliases
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds

import org.threeten.bp.LocalDate

import kotlin.math.max

class FeedingDetailsHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {

    companion object {
        /**
         * Key under which the segmented selector stores the chosen DataType in context.custom;
         * prepareForContext reads it back from there.
         */
        const val DATA_TYPE_CONTEXT_KEY = "FeedingDetailsHistoryItemProducer.DataTypeContextKey"
    }

    override val rowAction: HistoryAction? = null
    /**
     * This summarizer's dataType is overwritten in prepareForContext, so its per-day values follow
     * the selected mode.
     */
    override val summarizer = FeedingHistorySummarizer(resources.jsonMapper)
    override val taskType = TaskType.logFeeding
    override val measurementTypes = setOf(
        MeasurementType.tubeFeeding,
        MeasurementType.bottleFeeding,
        MeasurementType.breastFeeding,
    )

    /**
     * Starts as Volume and changes only in prepareForContext. Both formatValueForDataType and
     * produceChart branch on it.
     */
    private var dataType: DataType = DataType.Volume

    override fun prepareForContext(context: HistoryContext) {
        // The safe cast falls back to Volume when the key is absent or holds something other than
        // a DataType. Volume is also the option the selector marks as selected.
        dataType = (context.custom[DATA_TYPE_CONTEXT_KEY] as? DataType) ?: DataType.Volume
        // Keeps the summarizer in the same mode as this producer; otherwise durations could be
        // formatted as milliliters, or the other way round.
        summarizer.dataType = dataType
    }

    override fun produceTopItems(context: HistoryContext) = mutableListOf<HistoryItem>().also {
        val dataTypes = listOf(
            Pair(Strings.Feeding.volume, DataType.Volume),
            Pair(Strings.Feeding.duration, DataType.Duration),
        )
        // The selector comes first and the chart second. The chart is added only when produceChart
        // returns a non-null item.
        it.add(HistoryItem.SegmentedSelector(HistorySegmentedSelectorViewModel.forContextKey(
            context = context,
            contextKey = DATA_TYPE_CONTEXT_KEY,
            options = dataTypes,
            selected = dataTypes.first().second,
        )))
        produceChart(context)?.let(it::add)
    }

    override fun formatWeekHeaderForTasks(
        avg: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // A missing statistic is shown as "-" instead of a number.
        val placeholder = StringResource.forString("-")
        val avgString = avg?.let { formatValueForDataType(it) } ?: placeholder
        val minString = min?.let { formatValueForDataType(it) } ?: placeholder
        val maxString = max?.let { formatValueForDataType(it) } ?: placeholder
        // Min, max and average are each formatted in the current data type before being placed
        // into the shared summary template.
        val formatted = Strings.History.Common.Summary.styledMinMaxAvg(
            min = minString,
            max = maxString,
            avg = avgString,
        )
        return StyledString(
            message = formatted,
            style = resources.theme.typography.data.header,
            emphasisStyle = resources.theme.typography.data.headerEmphasized,
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        val rowString = formatValueForDataType(value)
        // Numeric parts of the text are wrapped with a tag so they can be styled separately, and
        // the result is passed to the base class's StyledString overload.
        return formatValueForTask(StyledString.wrapNumericComponentsWithTag(rowString))
    }

    override fun getDataRowViewModel(
        task: Task,
        day: LocalDate,
    ): HistoryGenericDataRowViewModel {
        // Only the first feedingSkip measurement on the task is used as the reason for the miss.
        val missedReason = task.measurements.firstOrNull { it.type.matches(MeasurementType.feedingSkip) }
        // The custom row applies only when the task is refused and has a skip measurement. Every
        // other task falls through to the base row at the end.
        if (task.status.matches(TaskStatus.refused) && missedReason != null) {
            val title = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(missedReason.startTime)
            // When the feeding type is known, the text reads "<refused> - <type>"; otherwise it is
            // just the refused status text.
            val reasonString = task.params?.feeding?.type?.knownOrNull?.userFacingString?.let {
                StringResource.joining(
                    Strings.TaskStatus.refused,
                    StringResource.forString(" - "),
                    it,
                )
            } ?: Strings.TaskStatus.refused
            val style = resources.theme.typography.data.rowDataMissed
            val data = StyledString(
                message = reasonString,
                style = style,
            )
            // A decode failure is logged and treated as having no skip details. The row still
            // renders, just without a description.
            val skip = missedReason.json?.let {
                try {
                    FeedingSkip.decodeFromJsonNode(it, resources.jsonMapper)
                } catch (e: Throwable) {
                    defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                    null
                }
            }
            // A description appears only when the skip reason is a known value. If otherReason is
            // present, it is appended after " - ", so reason R with otherReason "nausea" becomes
            // "R - nausea".
            val description = skip?.reason?.knownOrNull?.userFacingString?.let { reasonStringResource ->
                skip.otherReason
                    ?.let { StringResource.forString(it) }
                    ?.let { StringResource.joining(reasonStringResource, StringResource.forString(" - "), it) }
                    ?: reasonStringResource
            }
            // The title uses emphasized styling when the row's day is today. The remaining
            // positional arguments are passed as null.
            return HistoryGenericDataRowViewModel(
                leadingColumn = StyledString(
                    message = title,
                    style = if (day == Now.asLocalDate())
                        resources.theme.typography.data.rowTitleEmphasized
                    else resources.theme.typography.data.rowTitle,
                ),
                null,
                null,
                data = data,
                description = description,
                null,
            )
        }
        return super.getDataRowViewModel(task, day)
    }

    /**
     * In Volume mode the value is formatted as milliliters with at most one decimal, and an empty
     * string is used if the formatter returns null. In Duration mode the value is taken as seconds
     * and truncated by toLong, so 5430.7 becomes 5430 seconds before the brief hours-and-minutes
     * format is applied.
     */
    private fun formatValueForDataType(value: Double): StringResource = when(dataType) {
        DataType.Volume -> resources.formatters.measurement.formatValue(
            value = value,
            unit = MeasurementUnit.milliliters,
            format = resources.formatters.number.optionalSingleDigitDecimal,
        )?.let { StringResource.forString(it) } ?: StringResource.forString("")
        DataType.Duration -> durationOfSeconds(value.toLong()).let {
            resources.formatters.duration.briefHoursAndMinutes.format(duration = it)
        }
    }

    private fun produceChart(context: HistoryContext): HistoryItem? {
        // Only logFeeding tasks are charted. With none, no chart card is produced.
        val tasks = context.tasks.filter { it.type.matches(TaskType.logFeeding) }
        if (tasks.isEmpty()) return null
        val summaries = summarizer.summarizeMeasurementsPerDay(tasks)

        // The x range always comes from the thirty-day configuration, whatever date range the
        // context holds.
        val suggestedChartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.ThirtyDays)

        val outputTubeFeedingDataSet = mutableMapOf<Double, Double>()
        val outputBottleFeedingDataSet = mutableMapOf<Double, Double>()
        val outputBreastFeedingLeftDataSet = mutableMapOf<Double, Double>()
        val outputBreastFeedingRightDataSet = mutableMapOf<Double, Double>()

        // Breast feeding is charted only in Duration mode. In Volume mode, breastFeeding
        // measurements add nothing to any series.
        val shouldIncludeBreastFeeding = dataType == DataType.Duration

        // Each entry is one day's summarized measurements. Days without measurements are skipped
        // and get no bar.
        summaries.forEach { (date, summarizedMeasurements) ->
            if (summarizedMeasurements.isEmpty()) return@forEach
            var tubeFeedingValue = 0.0
            var bottleFeedingValue = 0.0
            var breastFeedingLeftValue = 0.0
            var breastFeedingRightValue = 0.0
            summarizedMeasurements.forEach { measurement ->
                when(measurement.original.type.knownOrNull) {
                    MeasurementType.tubeFeeding -> tubeFeedingValue += measurement.value
                    MeasurementType.bottleFeeding -> bottleFeedingValue += measurement.value
                    // Breast feeding is split into left and right sides using the decoded JSON
                    // durations rather than measurement.value. A side with no duration counts as
                    // 0.
                    MeasurementType.breastFeeding -> if (shouldIncludeBreastFeeding) {
                        val feedingDetails = measurement.original.json
                            ?.let {
                                try {
                                    val decoded = BreastFeeding.decodeFromJsonNode(it, resources.jsonMapper)
                                    decoded
                                } catch (e: Throwable) {
                                    defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                                    null
                                }
                            } ?: return@forEach
                        val leftDuration = feedingDetails.leftDuration?.toDouble() ?: 0.0
                        breastFeedingLeftValue += leftDuration
                        val rightDuration = feedingDetails.rightDuration?.toDouble() ?: 0.0
                        breastFeedingRightValue += rightDuration
                    }
                    else -> {}
                }
            }

            // The x key is the day's start in minutes since epoch; a start at epoch second
            // 1,728,000 gives 28,800.0.
            val minutesSinceEpoch = LocalDateAliases.startOfDayInstant(date).epochSecond / 60.0

            // Only positive totals are stored. A day whose sums are all zero gets no key and is
            // dropped by the empty check below.
            if (tubeFeedingValue > 0) {
                outputTubeFeedingDataSet[minutesSinceEpoch] = tubeFeedingValue
            }
            if (bottleFeedingValue > 0) {
                outputBottleFeedingDataSet[minutesSinceEpoch] = bottleFeedingValue
            }
            if (breastFeedingLeftValue > 0) {
                outputBreastFeedingLeftDataSet[minutesSinceEpoch] = breastFeedingLeftValue
            }
            if (breastFeedingRightValue > 0) {
                outputBreastFeedingRightDataSet[minutesSinceEpoch] = breastFeedingRightValue
            }
        }

        // The union collects every day that has at least one positive series. Sorting puts the
        // data points in time order.
        val sortedDayKeys = outputTubeFeedingDataSet.keys
            .union(outputBottleFeedingDataSet.keys)
            .union(outputBreastFeedingLeftDataSet.keys)
            .union(outputBreastFeedingRightDataSet.keys)
            .sorted()
        if (sortedDayKeys.isEmpty()) return null

        val outputDataSet = mutableListOf<HistoryChartDataSet.Bar.DataPoint>()
        var maxYValue = Double.NEGATIVE_INFINITY
        sortedDayKeys.forEach { dayKey ->
            val tubeFeedingValue = outputTubeFeedingDataSet[dayKey] ?: 0.0
            val bottleFeedingValue = outputBottleFeedingDataSet[dayKey] ?: 0.0
            val breastFeedingLeftValue = outputBreastFeedingLeftDataSet[dayKey]
            val breastFeedingRightValue = outputBreastFeedingRightDataSet[dayKey]
            // The largest stacked total across days becomes yAxisMax with 20% headroom: a tallest
            // stack of 500 gives an axis maximum of 600.
            maxYValue = max(
                maxYValue, tubeFeedingValue + bottleFeedingValue + (breastFeedingLeftValue ?: 0.0) + (breastFeedingRightValue ?: 0.0)
            )

            val tubeFeedingValueString = formatValueForDataType(tubeFeedingValue)
            val bottleFeedingValueString = formatValueForDataType(bottleFeedingValue)
            val breastFeedingLeftValueString = breastFeedingLeftValue?.let { formatValueForDataType(it) }
            val breastFeedingRightValueString = breastFeedingRightValue?.let { formatValueForDataType(it) }

            // The breast variant of the label is used only when at least one side has a value, and
            // a missing side is shown as "-".
            val labelString = if (breastFeedingLeftValueString != null || breastFeedingRightValueString != null) {
                Strings.History.Feeding.Summary.tubeBottleAndBreasts(
                    tube = tubeFeedingValueString,
                    bottle = bottleFeedingValueString,
                    breastL = breastFeedingLeftValueString ?: StringResource.forString("-"),
                    breastR = breastFeedingRightValueString ?: StringResource.forString("-")
                )
            } else {
                Strings.History.Feeding.Summary.tubeAndBottle(tubeFeedingValueString, bottleFeedingValueString)
            }
            val markerLabel = HistoryChartUtils.dataPointLabelWithDay(resources, dayKey, labelString)

            // The order of y values (tube, bottle, left, right) must match the order of colors and
            // legend entries below.
            val yValues = mutableListOf(tubeFeedingValue, bottleFeedingValue)
            if (shouldIncludeBreastFeeding) {
                yValues.add(breastFeedingLeftValue ?: 0.0)
                yValues.add(breastFeedingRightValue ?: 0.0)
            }

            outputDataSet.add(
                HistoryChartDataSet.Bar.DataPoint(
                    dayKey,
                    yValues = yValues,
                    label = markerLabel,
                )
            )
        }

        // Colors are indexed in the same order as yValues, and the legend entries refer to them by
        // index. A new series must be added to all three in the same position.
        val colors = mutableListOf(
            resources.theme.colors.chart.dataSetDefault,
            resources.theme.colors.chart.dataSet1,
        )
        val legendEntries = mutableListOf(
            ChartCardContentViewModel.LegendEntry(
                label = Strings.Feeding.tubeFeeding,
                color = colors[0],
            ),
            ChartCardContentViewModel.LegendEntry(
                label = Strings.Feeding.bottleFeeding,
                color = colors[1],
            ),
        )
        // The two extra colors and legend entries are added under the same condition that adds the
        // two breast y values, so the counts stay equal.
        if (shouldIncludeBreastFeeding) {
            colors.add(resources.theme.colors.chart.dataSet2)
            colors.add(resources.theme.colors.chart.dataSet3)
            legendEntries.add(
                ChartCardContentViewModel.LegendEntry(
                    label = Strings.Feeding.leftBreast,
                    color = colors[2],
                )
            )
            legendEntries.add(
                ChartCardContentViewModel.LegendEntry(
                    label = Strings.Feeding.rightBreast,
                    color = colors[3],
                )
            )
        }
        val style = HistoryChartDataSet.Bar.Style(
            colors = colors
        )

        // With stacked set to true, each bar's height is the sum of its y values, which is what
        // maxYValue measures.
        val dataSet = HistoryChartDataSet.Bar(
            dataPoints = outputDataSet,
            style = style,
            stacked = true,
        )

        // The y axis starts at zero, and its labels use the same formatter as the rows, so the
        // axis shows milliliters or hours and minutes depending on the mode.
        val chartModel = ChartCardContentViewModel(
            dataSets = listOf(dataSet),
            startX = suggestedChartConfiguration.timeValueRange.start,
            endX = suggestedChartConfiguration.timeValueRange.endInclusive,
            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                placementInterval = ChronoUnit.Days,
                testInterval = ChronoUnit.Minutes,
            ),
            xAxisValueFormatter = {
                HistoryChartUtils.defaultXAxisLabel(
                    resources = resources,
                    value = it,
                    granularity = suggestedChartConfiguration.granularity,
                )
            },
            xAxisGranularity = suggestedChartConfiguration.labelGranularity,
            xAxisLabelCount = suggestedChartConfiguration.labelCount,
            yAxisMin = 0.0,
            yAxisMax = maxYValue * 1.2,
            yAxisValueFormatter = {
                formatValueForDataType(it)
            },
            marker = ChartCardContentViewModel.Marker.Top,
            legend = ChartCardContentViewModel.Legend.Custom(items = legendEntries),
            height = ChartCardContentViewModel.Height.Tall,
        )

        // The chart is wrapped in a card whose subtitle states the fixed thirty-day window used
        // for the x range.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            cardViewModel = HistoryCardViewModel(
                title = Strings.History.Feeding.title,
                subtitle = Strings.History.Common.lastThirtyDays,
                contents = chartModel,
            )
        )
    }
}
