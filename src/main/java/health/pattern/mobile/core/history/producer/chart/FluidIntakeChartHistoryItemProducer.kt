/*
 * Sets up the shared daily bar chart producer for fluid intake. Daily values are summed and come
 * from FluidIntakeHistorySummarizer, with tasks that are not yet terminal included. Each value is
 * converted from liters into the preferred volume unit before charting.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.resource.StringResource

internal class FluidIntakeChartHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {
    override val terminalTasksOnly: Boolean = false
    override val summarizer: FluidIntakeHistorySummarizer = FluidIntakeHistorySummarizer()
    override val dailyValueType: ValueType = ValueType.Sum
    override val title: StringResource = resources.strings.fluidIntake.title

    /**
     * Converts from liters into whatever unit preferredMeasurementUnitForVolume returns. A null
     * conversion result becomes 0.0, so that bar shows zero.
     */
    override fun convert(value: Double): Double {
        return resources
            .converters
            .measurement
            .convertValue(
                value = value,
                sourceUnit = MeasurementUnit.liters,
                destinationUnit = preferredMeasurementUnitForVolume(),
            )
            ?: 0.0
    }
}
