/*
 * Builds at most one history card for sleep time, and only when the context's measurement types
 * include both wake time and bed time. The card has no measured value: its data is a "tap to see"
 * prompt in the secondary card style, paired with the sleep-time icon. Tapping the card drills
 * down through HistoryBuilder.SleepTime.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StyledString

class SleepTimeHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val types = context.types
        // Both types are required, so a context with only a wake time or only a bed time gets no
        // card.
        return if (types.contains(MeasurementType.wakeTime) && types.contains(MeasurementType.bedTime)) {
            // The prompt uses the secondary data style rather than the primary one, because it is
            // an instruction and not a reading.
            val data = SingleColumnDataCardContentViewModel.Data(
                StyledString(
                    string = resources.strings.common.tapToSee,
                    baseStyle = resources.theme.typography.card.secondaryData,
                ),
                resources.strings.nonLocalized(""),
            )
            val content = SingleColumnDataCardContentViewModel(
                data = data,
                image = resources.theme.images.icons.sleepTime,
            )
            // The result is a single-element list, so this producer adds exactly one card when the
            // condition holds.
            listOf(
                HistoryItem.card(
                    cardType = HistoryCardContentType.SingleColumnData,
                    drillDown = HistoryBuilder.SleepTime,
                    viewModel = HistoryCardViewModel(
                        title = resources.strings.sleepTime.title,
                        dataViewModel = content,
                    )
                )
            )
        } else {
            // An empty list lets the caller merge this producer's output with other producers'
            // output without a null check.
            emptyList()
        }
    }
}
