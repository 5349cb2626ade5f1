/*
 * Configures the shared daily bar-chart producer for weight: it averages each day's values, uses
 * only terminal tasks, and summarizes them in the given mass unit, which defaults to the preferred
 * mass unit.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class WeightChartHistoryItemProducer(
    unit: MeasurementUnit = preferredMeasurementUnitForMass(),
    resources: HistoryResources
) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {

    override val summarizer = WeightHistorySummarizer(unit, resources)

    /**
     * Several weight entries on the same day become one bar at their average.
     */
    override val dailyValueType = ValueType.Average

    override val terminalTasksOnly = true

    override val title: StringResource = Strings.History.Weight.title
}
