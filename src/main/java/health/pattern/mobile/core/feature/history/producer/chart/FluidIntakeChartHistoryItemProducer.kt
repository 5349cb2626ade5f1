/*
 * Sets up the shared daily bar-chart producer for fluid intake. It uses a fluid-intake summarizer,
 * sums the values for each day, includes tasks that are not terminal, and converts values to the
 * preferred volume unit.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class FluidIntakeChartHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {

    override val terminalTasksOnly = false
    override val summarizer: FluidIntakeHistorySummarizer = FluidIntakeHistorySummarizer()
    override val dailyValueType = ValueType.Sum
    override val title: StringResource = Strings.History.FluidIntake.title

    /**
     * Values are treated as liters and converted to the preferred volume unit. When the converter
     * returns null, the value becomes 0.0.
     */
    override fun convert(value: Double): Double {
        val unit: MeasurementUnit = preferredMeasurementUnitForVolume()
        return resources.converters.measurement
            .convertValue(value = value, from = MeasurementUnit.liters, to = unit) ?: 0.0
    }
}
