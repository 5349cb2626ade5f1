/*
 * Specializes the shared weekly-averages card producer for checkWeight tasks. prepareForContext
 * finds the newest weight task by endTime and takes its unit override and decimal-place setting.
 * It pushes the unit into both this producer and the summarizer and stores a matching number
 * formatter. formatAverage and the drillDown getter read that mutable state, so they reflect
 * whichever context was prepared last.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.DistantPast

class WeightHistoryItemProducer(
    resources: HistoryResources,
) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val summarizer = WeightHistorySummarizer(resources = resources)
    override val taskType = TaskType.checkWeight
    override val firstValueType = ValueType.WeekAverage
    override val title = resources.strings.weight.title
    override val icon = resources.theme.images.icons.weight
    /**
     * A getter rather than a stored value, so it picks up the unit set by the latest
     * prepareForContext call.
     */
    override val drillDown
        get() = HistoryBuilder.Weight(unit)

    private var unit = preferredMeasurementUnitForMass()
    private var numberFormatter = resources.formatters.number.optionalSingleDigitDecimal

    /**
     * Keeps the unit used for formatting and drill-down in step with the unit used by the
     * summarizer.
     */
    private fun setUnit(value: MeasurementUnit) {
        unit = value
        summarizer.unit = value
    }

    override fun prepareForContext(context: HistoryContext) {
        var newestRecordedTask: Task? = null
        for (task in context.tasks) {
            if (!task.type.matches(TaskType.checkWeight)) {
                continue
            }
            // DistantPast makes the first weight task win the initial comparison. Because the
            // comparison is strict, a task with the same endTime as the current newest does not
            // replace it.
            if (task.endTime > (newestRecordedTask?.endTime ?: DistantPast.asInstant())) {
                newestRecordedTask = task
            }
        }

        // Without a weight task, params or override, the unit resets to the preferred mass unit,
        // so an earlier context's override does not persist.
        setUnit(newestRecordedTask?.params?.overrideUnit?.let { MeasurementUnit.forRawValue(it) }
            ?: preferredMeasurementUnitForMass())

        // Both branches assign the formatter, so the decimal setting from a previously prepared
        // context never carries over.
        newestRecordedTask?.params?.decimalPlaces?.let {
            numberFormatter = resources.formatters.number.requiredCustomDigitsDecimal(it)
        } ?: run {
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        }
    }

    override fun formatAverage(average: Double): StringResource {
        // A null result from the measurement formatter becomes an empty string before styling.
        return resources.strings.withStyledNumbers(
            resources.formatters.measurement.formatValue(average, unit, numberFormatter).orEmpty()
        )
    }
}
