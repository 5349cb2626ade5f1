/*
 * Sets up SimpleDetailsHistoryItemProducer for takeTemperature tasks with bodyTemp measurements,
 * using a BodyTemperatureHistorySummarizer, and returns the
 * BodyTemperatureChartHistoryItemProducer's items as the top items. All week-header statistics and
 * row values are formatted in one preferred temperature unit with the optionalSingleDigitDecimal
 * number formatter.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.producer.chart.BodyTemperatureChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class BodyTemperatureDetailsHistoryItemProducer(
    resources: HistoryResources
) : SimpleDetailsHistoryItemProducer(resources) {

    override val rowAction: HistoryAction? = null
    override val summarizer = BodyTemperatureHistorySummarizer(resources)

    override val taskType = TaskType.takeTemperature
    override val measurementTypes = setOf(MeasurementType.bodyTemp)

    /**
     * Resolved once when the producer is built, so every header and row from this instance uses
     * the same unit; a later change of preference is seen only by a new instance.
     */
    private val preferredUnit = preferredMeasurementUnitForTemperature()
    private val chartProducer = BodyTemperatureChartHistoryItemProducer(resources)

    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return chartProducer.produceItems(context)
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // Average, min and max are each formatted separately. Whenever formatValue returns null,
        // that slot shows -, so the header always has all three parts.
        val averageText = resources.formatters.measurement.formatValue(
            value = average,
            unit = preferredUnit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ) ?: "-"

        val minText = resources.formatters.measurement.formatValue(
            value = min,
            unit = preferredUnit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ) ?: "-"

        val maxText = resources.formatters.measurement.formatValue(
            value = max,
            unit = preferredUnit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ) ?: "-"

        // The formatted texts go into the min/max/avg template as non-localized strings; the tasks
        // argument is not used.
        val headerText = resources.strings.common.styledMinMaxAvgHeader(
            min = resources.strings.nonLocalized(minText),
            max = resources.strings.nonLocalized(maxText),
            avg = resources.strings.nonLocalized(averageText)
        )

        return StyledString(
            string = headerText,
            baseStyle = resources.theme.typography.data.header,
            namedStyle = resources.theme.typography.data.headerEmphasized
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // Unlike the header, a null formatting result here becomes an empty string rather than -,
        // and the task argument is not used.
        val valueText = resources.formatters.measurement.formatValue(
            value = value,
            unit = preferredUnit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ) ?: ""

        return formatValueForTask(resources.strings.withStyledNumbers(valueText))
    }

}
