/*
 * Builds the steps detail screen as a date-range selector with one-, seven- and thirty-day
 * options, followed by whatever items the steps chart producer returns for the same context.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.StepsChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources

class StepsDetailsHistoryItemProducer(
	resources: HistoryResources,
) : HistoryItemProducer(resources) {
	/**
	 * Created once per producer and reused for each produceItems call.
	 */
	private val chartProducer = StepsChartHistoryItemProducer(resources)

	override fun produceItems(context: HistoryContext): List<HistoryItem> {
		val items = mutableListOf<HistoryItem>()

		// The selector is keyed by this literal string rather than a companion constant, and the
		// same context is then handed unchanged to the chart producer below.
		items += HistoryItem.SegmentedSelector(
			HistorySegmentedSelectorViewModel.forDateRanges(
				resources,
				context,
				"StepsChartHistoryItemProducer.DateRangeContextKey",
				HistoryDateRange.OneDay,
				HistoryDateRange.SevenDays,
				HistoryDateRange.ThirtyDays,
			)
		)

		items += chartProducer.produceItems(context)

		return items
	}
}
