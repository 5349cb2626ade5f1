/*
 * Builds a static sleep-time card, and only when both wake time and bed time are in the requested
 * types. No data is read or fetched: the card always shows a fixed tap-to-see prompt with an empty
 * legend and the sleep-time icon, so its content is set at creation rather than loaded later.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

/** Top history item for sleep time. */
class SleepTimeHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    /**
     * Returns either nothing or exactly one single-column card, and does the same thing on every
     * call with the same requested types.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only create items if both the wake and the bed time types have been requested.
        if (!context.types.contains(MeasurementType.wakeTime)) return emptyList()
        // Both checks must pass; a context with only one of the two types produces no card.
        if (!context.types.contains(MeasurementType.bedTime)) return emptyList()

        // List with one card item.
        return listOf(
            // Create card item.
            HistoryItem.card(
                contentType = HistoryCardContentType.SingleColumnData,
                id = HistoryBuilder.SleepTime,
                model = HistoryCardViewModel(
                    title = Strings.History.SleepTime.title,
                    expandButton = null,
                    contentProvider = SingleColumnDataCardContentViewModel(
                        data = SingleColumnDataCardContentViewModel.Data(
                            // Actual data is on the notification.
                            primaryDataPoint = Strings.History.Common.tapToSee
                                .let {
                                    // The prompt takes the plain secondary style, not an
                                    // emphasized one, because it is a hint and not a measured
                                    // value.
                                    StyledString(
                                        value = it,
                                        baseStyle = resources.theme.typography.card.secondaryData,
                                    )
                                },
                            // Empty legend.
                            legendDataPoint = StringResource.forString(""),
                        ),
                        icon = resources.theme.images.icons.sleepTime,
                        null,
                        null,
                    ),
                ),
            ),
        )
    }
}
