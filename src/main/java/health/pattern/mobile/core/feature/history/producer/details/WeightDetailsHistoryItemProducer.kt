/*
 * Produces detail history rows for weight check tasks on top of SimpleDetailsHistoryItemProducer.
 * The summarizer, the chart producer and the value formatting all share one mass unit, which
 * defaults to preferredMeasurementUnitForMass. The top of the list comes from
 * WeightChartHistoryItemProducer. Week headers and row values follow the decimalPlaces set in task
 * params, and fall back to an optional single decimal digit when it is absent.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.producer.chart.WeightChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

internal class WeightDetailsHistoryItemProducer(
    private val unit: MeasurementUnit = preferredMeasurementUnitForMass(),
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {

    override val rowAction: HistoryAction? = null
    override val summarizer = WeightHistorySummarizer(unit, resources)
    override val taskType = TaskType.checkWeight
    override val measurementTypes = setOf(MeasurementType.weight)

    /**
     * Top items are whatever the weight chart producer builds for the same context.
     */
    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return chartProducer.produceItems(context)
    }
    /**
     * The chart producer is built with the same unit as the rows so that both agree.
     */
    private val chartProducer = WeightChartHistoryItemProducer(unit, resources)

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {

        // This collects the distinct decimalPlaces of the week's tasks, ignoring tasks without
        // params or without the value. For example, values 1 and 1 give the set {1}, so exactly
        // one digit is required. Values 1 and 2, or no values at all, give a set whose size is not
        // 1, so the optional single digit format is used.
        val decimalPlaces =
            tasks
                .mapNotNull { it.params?.decimalPlaces }
                .toSet()

        val decimalPlacesToUse =
            if (decimalPlaces.size == 1) {
                resources.formatters.number.requiredCustomDigitsDecimal(decimalPlaces.first())
            } else {
                // If the decimals are missing or not consistent, use default decimal
                resources.formatters.number.optionalSingleDigitDecimal
            }

        // The base class overload receives the chosen format along with the statistics.
        return formatWeekHeaderForTasks(
            decimalFormat = decimalPlacesToUse,
            average, min, max
        )
    }


    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // Each row uses its own task's decimalPlaces when present, so rows in one week can differ
        // in precision even when the header falls back. A null from formatValue becomes an empty
        // string.
        val decimalFormat = task.params?.decimalPlaces?.let {
            resources.formatters.number.requiredCustomDigitsDecimal(it)
        } ?: resources.formatters.number.optionalSingleDigitDecimal

        val formattedValue =
            resources.formatters.measurement.formatValue(
                value,
                unit,
                decimalFormat
            ) ?: ""
        return formatValueForTask(
            StyledString.wrapNumericComponentsWithTag(StringResource.forString(formattedValue))
        )
    }
}
