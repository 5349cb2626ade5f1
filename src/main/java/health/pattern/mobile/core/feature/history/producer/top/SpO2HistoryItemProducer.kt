/*
 * Builds the top SpO2 card from the check-SpO2 tasks in the history context, without any API call.
 * A summarizer held by the producer pulls up to two latest measurement values from those tasks.
 * The first becomes the primary column and the second, when present, the secondary column. Each
 * value is shown as a whole percent, with its numeric parts tagged for emphasis, above a short
 * relative date and time. No matching tasks or no values means no card at all, rather than an
 * empty state.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

/** Top history item for SpO2. */
class SpO2HistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    /**
     * Created once per producer and reused on every call.
     */
    private val summarizer = SpO2HistorySummarizer()

    /**
     * Works synchronously on tasks already in the context, so the card's content is fixed when the
     * item is created.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only create items if some data could be available.
        val spO2Tasks = context.tasks.filter { task -> task.type.matches(TaskType.checkSpO2) }

        // No SpO2 tasks gives no card; tasks whose summary yields no values also give no card,
        // through the firstOrNull check below.
        if (spO2Tasks.isEmpty()) return emptyList()

        // Summarize the measurement values.
        val values = summarizer.getLatestMeasurementValues(spO2Tasks, 2)

        // A card is only created if there is any data.
        val primaryDataPoint = values.firstOrNull() ?: return emptyList()

        // The summarizer was asked for at most two values; the first is used as the primary point
        // and the second, when present, as the secondary point.
        return listOf(
            // Create card item with two columns.
            HistoryItem.card(
                contentType = HistoryCardContentType.TwoColumnData,
                id = HistoryBuilder.SpO2,
                model = HistoryCardViewModel(
                    title = Strings.History.SpO2.title,
                    expandButton = null,
                    contentProvider = TwoColumnDataCardContentViewModel(
                        null,
                        primaryData = TwoColumnDataCardContentViewModel.Data(
                            primaryDataPoint =
                                resources.formatters.number.integerPercent.format(primaryDataPoint.value / 100.0)
                                    .let { StringResource.forString(it) }
                                    .let { StyledString.wrapNumericComponentsWithTag(it) }
                                    .let {
                                        // The value is divided by 100 before the integer-percent
                                        // formatter, so a stored 97 is passed as 0.97. The tag
                                        // style then emphasizes the numeric parts inside the
                                        // primary style.
                                        StyledString(
                                            value = it,
                                            baseStyle = resources.theme.typography.card.primaryData,
                                            tagStyle = resources.theme.typography.card.primaryDataEmphasized,
                                        )
                                    },
                            legendDataPoint = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(primaryDataPoint.startTime),
                        ),
                        secondaryData = if (values.size > 1) {
                            // Secondary data point if items are available.
                            values[1]
                                .let { secondaryDataPoint ->
                                    TwoColumnDataCardContentViewModel.Data(
                                        primaryDataPoint =
                                            resources.formatters.number.integerPercent.format(secondaryDataPoint.value / 100.0)
                                                .let { StringResource.forString(it) }
                                                .let { StyledString.wrapNumericComponentsWithTag(it) }
                                                .let {
                                                    // The secondary point uses the same formatting chain
                                                    // but the secondary styles, and its own start time
                                                    // as the legend.
                                                    StyledString(
                                                        value = it,
                                                        baseStyle = resources.theme.typography.card.secondaryData,
                                                        tagStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                    )
                                                },
                                        legendDataPoint = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                                            secondaryDataPoint.startTime,
                                        ),
                                    )
                                }
                        } else {
                            // With a single value the second column is omitted.
                            null
                        },
                        icon = resources.theme.images.icons.spO2,
                        null,
                        null,
                    ),
                ),
            ),
        )
    }
}
