/*
 * Sets up the SpO2 detail screen on top of the shared simple-details base. It supplies the SpO2
 * summarizer, the checkSpO2 task type, blood-oxygen measurements and no row action, and puts the
 * SpO2 chart items at the top. SpO2 values are treated as 0–100 numbers and divided by 100 before
 * going to the integer-percent formatter.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.producer.chart.SpO2ChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class SpO2DetailsHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {

    override val summarizer: SpO2HistorySummarizer = SpO2HistorySummarizer()
    override val taskType: TaskType = TaskType.checkSpO2
    override val measurementTypes: Set<MeasurementType> = setOf(MeasurementType.bloodOxygen)
    /**
     * A null action means rows for this screen are given no action.
     */
    override val rowAction: HistoryAction? = null

    private val chartProducer = SpO2ChartHistoryItemProducer(resources)

    /**
     * Delegates to the chart producer held by this instance, passing the same context, so the top
     * section is exactly whatever that producer returns.
     */
    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return chartProducer.produceItems(context)
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // The header shows only the minimum and maximum. Each is divided by 100 first, so 94.0 is
        // formatted as the fraction 0.94. A null bound is shown as "-".
        val percentFormatter = resources.formatters.number.integerPercent
        return StyledString(
            Strings.History.Common.Summary.styledMinMax(
                min = StringResource.forString(min?.div(100)?.let(percentFormatter::format) ?: "-"),
                max = StringResource.forString(max?.div(100)?.let(percentFormatter::format) ?: "-")
            ),
            resources.theme.typography.data.header,
            resources.theme.typography.data.headerEmphasized,
        )
    }

    /**
     * Uses the same divide-by-100 scaling as the header, for example 97.0 becomes 0.97 before
     * formatting. Numeric parts are then wrapped with a tag for styled display.
     */
    override fun formatValueForTask(value: Double, task: Task): StyledString {
        return StyledString.wrapNumericComponentsWithTag(
            StringResource.forString(resources.formatters.number.integerPercent.format(value / 100))
        )
    }
}
