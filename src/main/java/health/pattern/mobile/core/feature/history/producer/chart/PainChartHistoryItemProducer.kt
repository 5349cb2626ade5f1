/*
 * Configures the shared daily bar-chart producer to chart each day's average pain value over the
 * last thirty days, built with PainHistorySummarizer.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

class PainChartHistoryItemProducer(resources: HistoryResources) : SimpleDailyValuesBarChartHistoryItemProducer(resources) {
    override val summarizer = PainHistorySummarizer()

    /**
     * Passed to summarizeMeasurementsPerDay, so only terminal tasks count.
     */
    override val terminalTasksOnly = true

    override val title: StringResource = Strings.History.Pain.title

    override val dailyValueType = ValueType.Average
}
