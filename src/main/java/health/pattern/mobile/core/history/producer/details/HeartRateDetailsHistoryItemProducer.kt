/*
 * Builds the heart-rate detail list: first a segmented selector offering one-day, seven-day and
 * thirty-day ranges, created through forDateRanges with this context and a fixed context key, then
 * the items produced by HeartRateChartHistoryItemProducer for the same context. The selector is
 * always the first item, and the chart items are appended after it in the order that producer
 * returns them.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.HeartRateChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources

internal class HeartRateDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val chartProducer = HeartRateChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return mutableListOf<HistoryItem>(
            HistoryItem.SegmentedSelector(
                HistorySegmentedSelectorViewModel.forDateRanges(
                    resources = resources,
                    context = context,
                    contextKey = "HeartRateChartHistoryItemProducer.DateRangeContextKey",
                    HistoryDateRange.OneDay,
                    HistoryDateRange.SevenDays,
                    HistoryDateRange.ThirtyDays,
                )
            )
        ).apply {
            // The chart items are appended after the selector so that the range picker stays above
            // the chart.
            addAll(chartProducer.produceItems(context))
        }
    }
}
