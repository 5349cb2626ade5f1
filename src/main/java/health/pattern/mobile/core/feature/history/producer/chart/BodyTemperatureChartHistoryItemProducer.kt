/*
 * Fills in the settings that SimpleDailyValuesBarChartHistoryItemProducer uses for body
 * temperature: only terminal tasks, each day's highest value, a summarizer built from the
 * resources, and the body temperature title.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class BodyTemperatureChartHistoryItemProducer(
    resources: HistoryResources
) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {

    override val summarizer = BodyTemperatureHistorySummarizer(resources)

    override val terminalTasksOnly = true

    override val dailyValueType = ValueType.Highest

    override val title: StringResource = Strings.History.BodyTemperature.title
}
