/*
 * Builds at most one two-column history card that summarizes recent SpO2 readings. It keeps only
 * tasks whose type matches checkSpO2 and asks SpO2HistorySummarizer for up to two latest
 * measurement values. The first value goes in the primary column and the second, if present, in
 * the secondary column, each with a short relative date-time. If there are no matching tasks or no
 * values, it returns an empty list. The card drills down through HistoryBuilder.SpO2.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class SpO2HistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * A single summarizer instance is created with the producer and reused on every produceItems
     * call.
     */
    private val summarizer = SpO2HistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks.filter { it.type matches TaskType.checkSpO2 }
        if (tasks.isEmpty()) return emptyList()

        // The limit of 2 matches the card's two columns. Element 0 feeds the primary column and
        // element 1 the secondary column.
        val items = summarizer.getLatestMeasurementValues(tasks, 2)
        // Matching tasks can still yield no values, and in that case no card is produced.
        val firstItem = items.firstOrNull() ?: return emptyList()

        val formatter = resources.formatters.number.integerPercent
        // The value is divided by 100 before it reaches the percent formatter. For example, a
        // stored 97 becomes 0.97.
        val firstValue = formatter.format(firstItem.value / 100.0)
        val firstData = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(
                resources.strings.withStyledNumbers(firstValue),
                baseStyle = resources.theme.typography.card.primaryData,
                namedStyle = resources.theme.typography.card.primaryDataEmphasized
            ),
            detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay
                .format(firstItem.startTime),
        )
        // If only one value came back, second is null and only the first column carries data.
        val secondData = if (items.size > 1) {
            val item = items[1]
            val value = formatter.format(item.value / 100.0)
            TwoColumnDataCardContentViewModel.Data(
                data = StyledString(
                    resources.strings.withStyledNumbers(value),
                    baseStyle = resources.theme.typography.card.secondaryData,
                    namedStyle = resources.theme.typography.card.secondaryDataEmphasized
                ),
                detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay
                    .format(item.startTime),
            )
        } else {
            null
        }

        val content = TwoColumnDataCardContentViewModel(
            first = firstData,
            second = secondData,
            image = resources.theme.images.icons.spO2
        )
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.SpO2,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.spO2.title,
                    dataViewModel = content,
                )
            )
        )
    }
}
