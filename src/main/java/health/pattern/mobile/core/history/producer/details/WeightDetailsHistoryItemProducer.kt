/*
 * Builds the detailed weight history on SimpleDetailsHistoryItemProducer in a single mass unit.
 * The same unit is passed to the summarizer, to the chart producer and to all value formatting.
 * The weight chart is placed above the weekly sections. The decimalPlaces setting on each task
 * controls how many digits the week headers and rows show.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.producer.chart.WeightChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

/**
 * The unit defaults to preferredMeasurementUnitForMass(), evaluated when the producer is
 * constructed.
 */
class WeightDetailsHistoryItemProducer(
    private val unit: MeasurementUnit = preferredMeasurementUnitForMass(),
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {
    override val rowAction: HistoryAction? = null

    override val summarizer = WeightHistorySummarizer(unit, resources)

    override val taskType = TaskType.checkWeight

    override val measurementTypes = setOf(MeasurementType.weight)

    private val chartProducer = WeightChartHistoryItemProducer(unit, resources)

    /**
     * The top items are exactly the chart producer's output for the same context.
     */
    override fun produceTopItems(context: HistoryContext): List<HistoryItem> = chartProducer.produceItems(context)

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // Fixed digits are used only when all tasks that set decimalPlaces agree. For example, 1,
        // 1 and unset give {1}, so one fixed digit. Values 1 and 2 give {1, 2}, and no settings
        // give an empty set, and both fall back to an optional single decimal.
        val decimalPlaces = tasks.mapNotNull { it.params?.decimalPlaces }.toSet()
        val digitsFormatter = if (decimalPlaces.size == 1) {
            resources.formatters.number.requiredCustomDigitsDecimal(decimalPlaces.first())
        } else {
            resources.formatters.number.optionalSingleDigitDecimal
        }
        // Hands off to the base-class overload that formats min, max and average with the chosen
        // formatter.
        return formatWeekHeaderForTasks(digitsFormatter, average, min, max)
    }

    override fun formatValueForTask(
        value: Double,
        task: Task,
    ): StyledString {
        // Uses this task's own setting, unlike the header, which needs all tasks to agree.
        val decimalPlaces = task.params?.decimalPlaces
        val digitsFormatter = if (decimalPlaces != null) {
            resources.formatters.number.requiredCustomDigitsDecimal(decimalPlaces)
        } else {
            resources.formatters.number.optionalSingleDigitDecimal
        }
        // A null formatting result is shown as an empty string.
        val formatted = resources.strings.withStyledNumbers(
            resources.formatters.measurement.formatValue(
                value,
                unit,
                digitsFormatter,
            ) ?: ""
        )
        return formatValueForTask(formatted)
    }
}
