/*
 * Builds the pain history card from tasks that carry a painSeverity measurement.
 * PainHistorySummarizer supplies the latest pain value across all those tasks and groups the first
 * aggregated week's measurements by day. The latest value and its formatted time fill the left
 * column, and the mean of that week's measurements fills the right. No card is produced when no
 * task qualifies or no latest value is found.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class PainHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = PainHistorySummarizer()

    override fun produceItems(context: HistoryContext) : List<HistoryItem> {
        // A task qualifies if any of its measurements is painSeverity, even if it has other kinds
        // too.
        val tasks = context.tasks.filter { it.measurements.any { it.type.matches(MeasurementType.painSeverity) } }
        if (tasks.isEmpty()) {
            return emptyList()
        }

        // The latest value is taken from every qualifying task, not just the week used for the
        // average.
        val latestPainLevelMeasurement = summarizer.getLatestMeasurementValue(tasks) ?: return emptyList()

        val week = weekAggregator.aggregateTasks(tasks, 1)[0]
        var totalPainLevelMeasurements = 0
        var totalPainLevel = 0.0

        // The mean is over all measurements pooled, not a mean of daily means; e.g. days of [4, 6]
        // and [2] give 12/3 = 4.0 rather than 3.5.
        for (measurements in summarizer.summarizeMeasurementsPerDay(week.tasks).values) {
            totalPainLevel += measurements.sumOf { it.value }
            totalPainLevelMeasurements += measurements.size
        }
        // With no measurements in the week the average shows as 0.0.
        val averagePainLevel = if (totalPainLevelMeasurements > 0) totalPainLevel / totalPainLevelMeasurements else 0.0

        // The left label is the latest measurement's start time, formatted relative to now for up
        // to one day.
        val painText = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(latestPainLevelMeasurement.startTime)
        val painValue = resources.formatters.number.optionalSingleDigitDecimal.format(latestPainLevelMeasurement.value)
        // The formatter's result is asserted non-null with !!, so a null result throws here
        // instead of giving an empty value.
        val painNumber = StyledString(
            StringResource.forString(painValue!!),
            resources.theme.typography.card.primaryDataEmphasized,
        )

        val averageValue = resources.formatters.number.optionalSingleDigitDecimal.format(averagePainLevel)
        // The week average uses the same optional one-decimal format as the latest value.
        val sevenDayAverage = StyledString(
            StringResource.forString(averageValue!!),
            resources.theme.typography.card.secondaryDataEmphasized,
        )
        val avgText = Strings.History.Common.sevenDayAverage

        // The latest pain goes left and the week average right, under the pain icon.
        val twoColumnCard = TwoColumnDataCardContentViewModel(
            null,
                TwoColumnDataCardContentViewModel.Data(
                 painNumber,
                 painText
            ), TwoColumnDataCardContentViewModel.Data(
            sevenDayAverage,
            avgText
        ),
            resources.theme.images.icons.pain,
            null,
            null)

        // Returned as a single TwoColumnData card tagged with the Pain builder.
        val card = HistoryItem.card(
            type = HistoryCardContentType.TwoColumnData,
            builder = HistoryBuilder.Pain,
            viewModel = HistoryCardViewModel(
                title = Strings.History.Pain.title,
                null,
                content = twoColumnCard,
            )
        )

        return listOf(card)
    }
}
