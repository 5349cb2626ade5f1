/*
 * Builds the body temperature card from takeTemperature tasks. BodyTemperatureHistorySummarizer
 * returns up to two latest readings. The first fills the left column in primary styles, and the
 * second, if any, fills the right column in secondary styles, each with its formatted value and
 * date. Both values use the preferred temperature unit. A fever banner is attached when the first
 * reading's original measurement is in fever.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardBanner
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

internal class BodyTemperatureHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * It is built with the same resources the producer uses.
     */
    private val summarizer: BodyTemperatureHistorySummarizer = BodyTemperatureHistorySummarizer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only takeTemperature tasks count, and with none there is no card.
        val allTemperatureTasks = context.tasks.filter { it.type.matches(TaskType.takeTemperature) }
        if (allTemperatureTasks.isEmpty()) {
            return emptyList()
        }

        // limit = 2 matches the card's two columns. An empty result also yields no card, so a card
        // is only built when at least one value exists.
        val measurements = summarizer.getLatestMeasurementValues(allTemperatureTasks, limit = 2)
        if (measurements.isEmpty()) {
            return emptyList()
        }

        // The code treats the first entry as the newest reading: it fills the primary column and
        // decides the fever banner.
        val mostRecentValue = measurements.first()

        // The unit is read once per call, so both columns show the same unit.
        val temperatureUnit = preferredMeasurementUnitForTemperature()

        // Values are formatted with an optional single decimal and wrapped by withStyledNumbers,
        // so numbers take the named emphasized style. If formatValue returns null, the elvis
        // default is used. Dates use the short format that is relative up to one day. The second
        // column is null when only one reading exists.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.BodyTemperature,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.bodyTemperature.title,
                    dataViewModel = TwoColumnDataCardContentViewModel(
                        first = TwoColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                string = resources.strings.withStyledNumbers(
                                    string = resources.formatters.measurement.formatValue(
                                        value = mostRecentValue.value,
                                        unit = temperatureUnit,
                                        numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
                                    ) ?: "",
                                ),
                                baseStyle = resources.theme.typography.card.primaryData,
                                namedStyle = resources.theme.typography.card.primaryDataEmphasized,
                            ),
                            detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                                mostRecentValue.startTime,
                            ),
                        ),
                        second = measurements.getOrNull(1)?.let { value ->
                            TwoColumnDataCardContentViewModel.Data(
                                data = StyledString(
                                    string = resources.strings.withStyledNumbers(
                                        resources.formatters.measurement.formatValue(
                                            value = value.value,
                                            unit = temperatureUnit,
                                            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
                                        ) ?: "",
                                    ),
                                    baseStyle = resources.theme.typography.card.secondaryData,
                                    namedStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                ),
                                detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                                    value.startTime,
                                ),
                            )
                        },
                        image = resources.theme.images.icons.bodyTemperature,
                        banner = if (mostRecentValue.original.isBodyTemperatureInFever()) {
                            // The banner pairs the fever string with the level-5 badge color. It
                            // depends only on the newest reading, never on the older one.
                            HistoryCardBanner(
                                text = resources.strings.bodyTemperature.fever,
                                textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                                backgroundColor = resources.theme.colors.badgeLevel5,
                            )
                        } else {
                            // A reading that is not in fever gets no banner.
                            null
                        },
                    ),
                ),
            ),
        )
    }
}
