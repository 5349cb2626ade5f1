/*
 * Builds the heart rate details list: a segmented selector offering one, seven and thirty day
 * ranges, followed by the items HeartRateChartHistoryItemProducer produces for the same context.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.HeartRateChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources

class HeartRateDetailsHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {
    private val chartProducer = HeartRateChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // The selector is added before the chart items so it sits above them. Its string key and
        // its three range options go to forDateRanges together with the context.
        items.add(
            HistoryItem.SegmentedSelector(
                viewModel = HistorySegmentedSelectorViewModel.forDateRanges(
                    resources,
                    context,
                    "HeartRateChartHistoryItemProducer.DateRangeContextKey",
                    HistoryDateRange.OneDay,
                    HistoryDateRange.SevenDays,
                    HistoryDateRange.ThirtyDays,
                )
            )
        )

        items.addAll(
            chartProducer.produceItems(context)
        )

        return items
    }
}
