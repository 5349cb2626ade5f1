/*
 * Adapts SimpleDetailsHistoryItemProducer to body temperature. It fills in the inherited members:
 * the temperature task type, the body-temperature measurement type, a temperature summarizer, and
 * a chart shown at the top. It also formats both the weekly min/max/avg header and each row value
 * in the unit returned by preferredMeasurementUnitForTemperature, with at most one optional
 * decimal digit.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.producer.chart.BodyTemperatureChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

internal class BodyTemperatureDetailsHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {

    /**
     * Null means no action is attached to temperature rows.
     */
    override val rowAction: HistoryAction? = null

    override val summarizer: BodyTemperatureHistorySummarizer = BodyTemperatureHistorySummarizer(resources)

    override val taskType: TaskType = TaskType.takeTemperature

    override val measurementTypes: Set<MeasurementType> = setOf(MeasurementType.bodyTemp)

    /**
     * Resolved once when the producer is constructed, so a later change in preference is not
     * picked up by this instance.
     */
    private val preferredUnit: MeasurementUnit = preferredMeasurementUnitForTemperature()

    private val chartProducer: BodyTemperatureChartHistoryItemProducer = BodyTemperatureChartHistoryItemProducer(resources)

    /**
     * The top items are exactly the temperature chart's items for the same context.
     */
    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return chartProducer.produceItems(context = context)
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>,
    ): StyledString {
        val measurementFormatter = resources.formatters.measurement
        val numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        // A null statistic, or a formatter result of null, is shown as "-". A week with no
        // readings therefore reads "-" for min, max and average.
        val avgText = measurementFormatter.formatValue(value = average, unit = preferredUnit, numberFormatter = numberFormatter) ?: "-"
        val minText = measurementFormatter.formatValue(value = min, unit = preferredUnit, numberFormatter = numberFormatter) ?: "-"
        val maxText = measurementFormatter.formatValue(value = max, unit = preferredUnit, numberFormatter = numberFormatter) ?: "-"
        val summaryText = Strings.History.Common.Summary.styledMinMaxAvg(
            min = StringResource.forString(minText),
            max = StringResource.forString(maxText),
            avg = StringResource.forString(avgText),
        )
        return StyledString(summaryText, resources.theme.typography.data.header, resources.theme.typography.data.headerEmphasized)
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        val measurementFormatter = resources.formatters.measurement
        val numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        // A null formatter result becomes an empty string rather than a dash.
        val text = measurementFormatter.formatValue(value = value, unit = preferredUnit, numberFormatter = numberFormatter) ?: ""
        // Calls the overload that takes a StyledString, not this method, so there is no recursion.
        // The numeric parts of the text are tagged first.
        return formatValueForTask(StyledString.wrapNumericComponentsWithTag(StringResource.forString(text)))
    }
}
