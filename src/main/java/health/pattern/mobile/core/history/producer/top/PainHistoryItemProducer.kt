/*
 * Builds the pain summary card, showing the most recent pain severity value beside the average of
 * the past week's pain entries. Tasks that carry a painSeverity measurement are gathered first.
 * PainHistorySummarizer supplies the latest value, along with its start time, and a per-day
 * grouping of the week's measurements. TasksByWeekAggregator limits the average to a single week
 * bucket. The card is returned only when a latest value exists. Otherwise the list is empty and no
 * pain card appears.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.PainHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StyledString

class PainHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = PainHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A task qualifies by having any painSeverity measurement, whatever its task type or
        // status.
        val painEntries = context.tasks
            .filter {
                it.measurements.any {
                    it.type.matches(MeasurementType.painSeverity)
                }
            }

        if (painEntries.isEmpty()) {
            return emptyList()
        }

        // The latest value is looked up across all pain entries, not only the current week, so the
        // left column can show an older reading.
        val latestValue = summarizer.getLatestMeasurementValue(painEntries)
            ?: return emptyList()
        // Only one week bucket is requested, and first() takes it as the span for the seven-day
        // average.
        val weeklyPain = weekAggregator.aggregateTasks(painEntries, 1).first()
        var totalPainCount = 0
        // The average is weighted per entry, not per day. Each day's entries are summed into the
        // total while their count is added to totalPainCount. For example, one day with 4 and 6
        // and another with 2 gives a total of 12 over 3 entries, so the average is 4.0.
        val weeklyTotalPain =
            summarizer.summarizeMeasurementsPerDay(weeklyPain.tasks).values.sumOf { entries ->
                val sum = entries.sumOf { it.value }
                totalPainCount += entries.size
                sum
            }
        // With no entries in the week, the average falls back to 0.0 instead of dividing by zero.
        val averagePain = if (totalPainCount > 0) weeklyTotalPain / totalPainCount else 0.0

        // The left column shows the latest value, dated relative to now for up to one day. The
        // right column shows the weekly average under the seven-day average label.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.Pain,
                viewModel = HistoryCardViewModel(
                    resources.strings.pain.title,
                    null,
                    dataViewModel = TwoColumnDataCardContentViewModel(
                        null,
                        TwoColumnDataCardContentViewModel.Data(
                            StyledString(
                                resources.strings.nonLocalized(
                                    resources.formatters.number.optionalSingleDigitDecimal.format(
                                        latestValue.value
                                    )!!
                                ),
                                resources.theme.typography.card.primaryDataEmphasized
                            ),
                            resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                                latestValue.startTime
                            )
                        ),
                        TwoColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                resources.strings.nonLocalized(
                                    resources.formatters.number.optionalSingleDigitDecimal.format(
                                        averagePain
                                    )!!
                                ),
                                resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = resources.strings.common.sevenDayAverage,
                        ),
                        resources.theme.images.icons.pain,
                        null,
                        null,
                    )
                )
            )
        )
    }
}
