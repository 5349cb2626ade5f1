/*
 * Sets up the daily bar chart to show, for each day, the average pain value that the pain
 * summarizer derives from terminal tasks only, under the pain title.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources

class PainChartHistoryItemProducer(resources: HistoryResources) :
    SimpleDailyValuesBarChartHistoryItemProducer(resources) {

    override val summarizer = PainHistorySummarizer()
    override val terminalTasksOnly = true
    override val dailyValueType = ValueType.Average
    override val title = resources.strings.pain.title

}
