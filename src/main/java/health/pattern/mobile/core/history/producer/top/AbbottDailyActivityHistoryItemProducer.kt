/*
 * Builds the history card for daily activity. When the context supports the abbottActivityDuration
 * biometric, produceItems returns one single-column card. The card holds a tap-to-see prompt, a
 * title and an icon, and drills down to HistoryBuilder.AbbottDailyActivity. It reads no task or
 * measurement data, so the card looks the same whatever values have been recorded.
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
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.resource.StyledString

internal class AbbottDailyActivityHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The card depends only on support for the biometric type, not on recorded values. Without
        // that support the producer adds no item at all rather than an empty card.
        if (!context.supportsBiometricsOfType(BiometricType.abbottActivityDuration)) {
            return emptyList()
        }

        // The card shows a fixed prompt in the secondary-data style instead of a number, so any
        // activity figures are only reached through the drill-down.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.SingleColumnData,
                drillDown = HistoryBuilder.AbbottDailyActivity,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.abbottDailyActivity.title,
                    dataViewModel = SingleColumnDataCardContentViewModel(
                        data = SingleColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                string = resources.strings.common.tapToSee,
                                baseStyle = resources.theme.typography.card.secondaryData,
                            ),
                            detail = resources.strings.nonLocalized(""),
                        ),
                        image = resources.theme.images.icons.abbottDailyActivity,
                    ),
                ),
            ),
        )
    }
}
