/*
 * Builds the steps detail screen: a date-range selector offering one, seven and thirty days,
 * followed by every item from the steps chart producer. Both get the same context, and the
 * selector is tied to the context entry named by a literal key, so the chosen range lives in that
 * shared context.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.StepsChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources

class StepsDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Created once per instance and reused on each produceItems call.
     */
    private val chartProducer = StepsChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return buildList {
            // The key is a string literal here rather than a constant, so any producer that reads
            // this selection from the context must use exactly the same text.
            add(
                HistoryItem.SegmentedSelector(
                    HistorySegmentedSelectorViewModel.forDateRanges(
                        resources = resources,
                        context = context,
                        dateRangeContextKey = "StepsChartHistoryItemProducer.DateRangeContextKey",
                        ranges = *arrayOf(
                            HistoryDateRange.OneDay,
                            HistoryDateRange.SevenDays,
                            HistoryDateRange.ThirtyDays,
                        ),
                    )
                )
            )
            // All chart items are appended after the selector, in the order the chart producer
            // returns them.
            addAll(chartProducer.produceItems(context))
        }
    }
}
