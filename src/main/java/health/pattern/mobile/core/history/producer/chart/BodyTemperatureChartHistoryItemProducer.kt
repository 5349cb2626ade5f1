/*
 * Configures body temperature history as a daily-values bar chart that uses only terminal tasks
 * and keeps the highest value of each day, titled from the resources.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources

class BodyTemperatureChartHistoryItemProducer(resources: HistoryResources) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {
    override val summarizer = BodyTemperatureHistorySummarizer(resources)
    override val terminalTasksOnly: Boolean = true
    override val dailyValueType: ValueType = ValueType.Highest
    override val title = resources.strings.bodyTemperature.title
}
