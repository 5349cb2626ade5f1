/*
 * Builds the body temperature top card from take-temperature tasks. The summarizer supplies up to
 * two latest measurement values: the first is shown as primary data with its time, and the second,
 * when present, as secondary data with its own time. A fever banner is added when the latest
 * reading's original measurement is flagged as fever. Both values are formatted in the unit from
 * preferredMeasurementUnitForTemperature with an optional single decimal digit. No card is
 * produced when there are no such tasks or no values.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.BodyTemperatureHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardBanner
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class BodyTemperatureHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Built once per producer from the same resources, so every call to produceItems reuses it.
     */
    private val summarizer = BodyTemperatureHistorySummarizer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only tasks whose type matches takeTemperature feed the card; the rest of context.tasks
        // is ignored.
        val bodyTemperatureTasks = context.tasks.filter { it.type.matches(TaskType.takeTemperature) }

        if (bodyTemperatureTasks.isEmpty()) {
            return emptyList()
        }

        // We need latest 2 values
        val values = summarizer.getLatestMeasurementValues(bodyTemperatureTasks, 2)
        // The code treats index 0 of the summarizer's result as the newest reading; an empty
        // result means no card even though temperature tasks exist.
        val latestValue = values.firstOrNull() ?: return emptyList()

        // Banner
        var banner: HistoryCardBanner? = null

        // Main data text
        val unit = preferredMeasurementUnitForTemperature()
        // If the formatter returns null the card shows an empty string instead, so a value that
        // cannot be formatted still yields a card with its date footer.
        val mainTextString = resources.formatters.measurement.formatValue(
            rawValue = latestValue.value,
            unit = unit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
        ) ?: ""
        // Numeric parts of the formatted text are tagged so they take primaryDataEmphasized while
        // the rest uses primaryData.
        val mainText = StyledString(
            StyledString.wrapNumericComponentsWithTag(StringResource.forString(mainTextString)),
            resources.theme.typography.card.primaryData,
            resources.theme.typography.card.primaryDataEmphasized,
        )

        // Main footer text (only date, no change comparison)
        val mainFooter = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(latestValue.startTime)

        // Secondary data, only when there is a previous value (only date, no change comparison)
        val secondaryData = if (values.size > 1) {
            // Index 1 is read as the earlier of the two readings; the size check above keeps this
            // access in bounds when only one value exists.
            val previousValue = values[1]
            val secondaryTextString = resources.formatters.measurement.formatValue(
                rawValue = previousValue.value,
                unit = unit,
                numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
            ) ?: ""
            val secondaryText = StyledString(
                StyledString.wrapNumericComponentsWithTag(StringResource.forString(secondaryTextString)),
                resources.theme.typography.card.secondaryData,
                resources.theme.typography.card.secondaryDataEmphasized,
            )
            val secondaryFooter = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(previousValue.startTime)
            TwoColumnDataCardContentViewModel.Data(
                text = secondaryText,
                footer = secondaryFooter
            )
        } else {
            null
        }

        // Add fever badge if temperature is in fever range
        if (latestValue.original.isBodyTemperatureInFever) {
            // The banner depends only on the latest reading, so a fever in the previous reading
            // alone adds no banner.
            banner = HistoryCardBanner(
                title = Strings.BodyTemperature.fever,
                foregroundColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                backgroundColor = resources.theme.colors.badgeLevel5,
            )
        }

        // status is null because this card shows no change comparison; data2 is null when only one
        // reading exists, which leaves a single column.
        val contentViewModel = TwoColumnDataCardContentViewModel(
            status = null,
            data1 = TwoColumnDataCardContentViewModel.Data(
                text = mainText,
                footer = mainFooter
            ),
            data2 = secondaryData,
            customImage = resources.theme.images.icons.bodyTemperature,
            null,
            banner = banner,
        )

        val cardViewModel = HistoryCardViewModel(
            title = Strings.History.BodyTemperature.title,
            null,
            content = contentViewModel,
        )

        // Once this point is reached the result holds exactly one card, keyed by
        // HistoryBuilder.BodyTemperature.
        return listOf(HistoryItem.card(id = HistoryBuilder.BodyTemperature, type = HistoryCardContentType.TwoColumnData, data = cardViewModel))
    }
}
