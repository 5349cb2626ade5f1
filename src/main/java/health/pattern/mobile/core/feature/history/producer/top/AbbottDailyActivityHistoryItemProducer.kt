/*
 * Builds the history entry for daily activity. When the context supports the
 * abbottActivityDuration biometric, it returns a single single-column card; otherwise it returns
 * an empty list. The card carries no measured values, only a fixed tap-to-see prompt, the daily
 * activity icon and the card title, and it drills down into HistoryBuilder.AbbottDailyActivity.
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
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class AbbottDailyActivityHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The biometric support check is the only gate, and the tasks in the context are never
        // read here.
        if (!context.supportsBiometricsOfType(BiometricType.abbottActivityDuration))
            return emptyList()

        // The second string of the data is left empty, so the styled tap-to-see prompt is the only
        // text shown in the column.
        val singleColumnData = SingleColumnDataCardContentViewModel(
            SingleColumnDataCardContentViewModel.Data(
                StyledString(
                    Strings.History.Common.tapToSee,
                    resources.theme.typography.card.secondaryData,
                ),
                StringResource.forString(""),
            ),
            image = resources.theme.images.icons.abbottDailyActivity,
            null,
            null,
        )

        val card = HistoryCardViewModel(Strings.History.AbbottDailyActivity.title, null, content = singleColumnData)
        return listOf(
            HistoryItem.card(HistoryCardContentType.SingleColumnData, HistoryBuilder.AbbottDailyActivity, card),
        )
    }
}
