/*
 * Configures the shared daily-values bar chart for weight: values are summarized by
 * WeightHistorySummarizer in the chosen mass unit, which defaults to the preferred one. Only
 * terminal tasks count, and each day's values are averaged.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.helper.WeightHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass

class WeightChartHistoryItemProducer(
    unit: MeasurementUnit = preferredMeasurementUnitForMass(),
    resources: HistoryResources,
) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {

    override val summarizer = WeightHistorySummarizer(unit, resources)

    override val terminalTasksOnly = true

    override val dailyValueType = SimpleDailyValuesBarChartHistoryItemProducer.ValueType.Average

    override val title = resources.strings.weight.title
}
