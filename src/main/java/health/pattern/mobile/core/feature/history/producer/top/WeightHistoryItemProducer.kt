/*
 * Configures the shared weekly-average card logic for weight-check tasks. prepareForContext takes
 * the params of the latest-ending weight task. From them it picks the mass unit and the number
 * format, and pushes the unit into the summarizer. formatAverage and drillDown read those mutable
 * fields, so prepareForContext has to run first for each context. Otherwise values from an earlier
 * context are used.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast

import java.text.NumberFormat

class WeightHistoryItemProducer(resources: HistoryResources) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val summarizer = WeightHistorySummarizer(resources = resources)
    override val taskType = TaskType.checkWeight
    override val firstValueType = SimpleWeeklyAveragesHistoryItemProducer.ValueType.WeekAverage
    override val title = Strings.History.Weight.title

    override val icon: ImageResource = resources.theme.images.icons.weight

    /**
     * These defaults apply only until prepareForContext runs.
     */
    private var unit: MeasurementUnit = preferredMeasurementUnitForMass()
    private var numberFormatter: NumberFormat = resources.formatters.number.optionalSingleDigitDecimal

    /**
     * This is a getter, so the drill-down always carries the unit most recently set.
     */
    override val drillDown: HistoryBuilder
        get() = HistoryBuilder.Weight(unit)

    /**
     * The unit is set here and in the summarizer together, so averages and labels agree.
     */
    private fun setUnit(unit: MeasurementUnit) {
        this.unit = unit

        summarizer.setUnit(unit)
    }

    override fun prepareForContext(context: HistoryContext) {
        // Only a strictly later endTime replaces the current pick, so on a tie the first-seen task
        // wins. DistantPast lets the first task always replace null. With no weight tasks the
        // params are null, and the defaults are restored.
        val mostRecentTaskParams = context.tasks
          .filter { it.type.matches(TaskType.checkWeight) }
          .fold<Task, Task?>(null) { mostRecentTask, task ->
              if (task.endTime > (mostRecentTask?.endTime ?: DistantPast.asInstant())) { task } else { mostRecentTask }
          }?.params

        // An overrideUnit raw value is converted through forRawValue. Any null in that chain falls
        // back to the preferred mass unit.
        setUnit(mostRecentTaskParams?.overrideUnit?.let { MeasurementUnit.forRawValue(it) } ?: preferredMeasurementUnitForMass())

        // If decimalPlaces is given, a formatter with exactly that many digits is used, e.g. 2
        // shows 70.50. Otherwise at most one optional decimal digit is shown.
        numberFormatter = mostRecentTaskParams?.decimalPlaces?.let { resources.formatters.number.requiredCustomDigitsDecimal(it) } ?: resources.formatters.number.optionalSingleDigitDecimal
    }

    override fun formatAverage(average: Double): StringResource {
        val valueString = resources.formatters.measurement.formatValue(average, unit, numberFormatter)
        // A null formatted value becomes an empty string before its numeric parts are wrapped in
        // the emphasis tag.
        return StyledString.wrapNumericComponentsWithTag(StringResource.forString(valueString ?: ""))
    }
}
