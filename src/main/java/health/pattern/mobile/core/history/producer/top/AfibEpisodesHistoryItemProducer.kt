/*
 * Summarizes logged AFib episodes into one three-column card: the episode count, the average
 * duration and the average heart rate. produceItems first sums the episodes whose duration
 * measurement starts within the most recent week from TasksByWeekAggregator. Only when none
 * qualify does it rerun the sums over every episode task, whatever the date, and switch the
 * labels. Both branches assign the same six values, which feed a single card builder, so the card
 * layout is the same for either window.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.ThreeColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.toLocalDate

internal class AfibEpisodesHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Supplies the week boundaries; only its most recent week is used here.
     */
    private var weekAggregator: TasksByWeekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Tasks of any other type are ignored, and with no AFib tasks at all no card is produced.
        val afibEpisodes = context.tasks.filter { it.type.matches(TaskType.logAfibEpisode) }
        if (afibEpisodes.isEmpty()) {
            return emptyList()
        }

        // upTo = 1 asks for one week, and first() takes it; its days decide which duration
        // measurements count as recent.
        val mostRecentWeek = weekAggregator.createMostRecentWeeks(upTo = 1).first()

        // These are the recent-window accumulators. Heart rate has its own count because an
        // episode can carry a duration without a heart rate.
        var totalSecondsWithRecentValues: Double = 0.0
        var totalEpisodesWithRecentValues: Int = 0
        var totalHeartRateWithRecentValues: Double = 0.0
        var totalEpisodesWithRecentHeartRateValues: Int = 0

        for (task in afibEpisodes) {
            // Picks the first duration measurement whose start date lies in that week, so a task
            // whose earlier duration measurement is older still counts if a later one is recent.
            val durationMeasurement = task.measurements.firstOrNull {
                it.type.matches(MeasurementType.afibEpisodeDuration) && (it.startTime.toLocalDate() in mostRecentWeek.days)
            }
            // A task with no such measurement, or whose value is null, is skipped entirely, so its
            // heart rate is never added either.
            if (durationMeasurement?.userValue == null) continue

            totalSecondsWithRecentValues += durationMeasurement.userValue!!
            totalEpisodesWithRecentValues++

            val heartRateMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) }
            // The heart rate comes from the task's first heart-rate measurement with no date check
            // of its own. It is added only when that measurement has a value.
            if (heartRateMeasurement?.userValue != null) {
                totalHeartRateWithRecentValues += heartRateMeasurement.userValue!!
                totalEpisodesWithRecentHeartRateValues++
            }
        }

        // Each val is assigned exactly once in one of the two branches below, which Kotlin checks
        // before the card reads them.
        val durationTitle: StringResource
        val totalEpisodes: Int
        val averageDurationSeconds: Double
        val averageHeartRate: Double
        val durationLabel: StringResource
        val heartRateLabel: StringResource
        if (totalEpisodesWithRecentValues == 0) {
            // If we have no recent values, fall back to our entire history.

            var totalSeconds: Double = 0.0
            var totalEpisodeCount: Int = 0
            var totalHeartRate: Double = 0.0
            var totalEpisodesWithHeartRate: Int = 0

            for (task in afibEpisodes) {
                // Here the task's first duration measurement is taken whatever its date. If that
                // one has a null value, the task is skipped even when another duration measurement
                // has a value.
                val durationMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.afibEpisodeDuration) } ?: continue

                if (durationMeasurement.userValue == null) continue

                totalSeconds += durationMeasurement.userValue!!
                totalEpisodeCount++

                val heartRateMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) }
                if (heartRateMeasurement?.userValue != null) {
                    totalHeartRate += heartRateMeasurement.userValue!!
                    totalEpisodesWithHeartRate++
                }
            }

            // The fallback shows the thirty-day strings for the count and both averages.
            durationTitle = resources.strings.common.thirtyDayCount
            durationLabel = resources.strings.afibEpisodes.thirtyDayAverageDuration
            heartRateLabel = resources.strings.afibEpisodes.thirtyDayAverageHeartRate

            totalEpisodes = totalEpisodeCount
            // The average is the total seconds over the episodes that have a duration; for
            // example, 600 s and 1200 s give 1800 / 2 = 900 s.
            averageDurationSeconds = totalSeconds / totalEpisodeCount
            // When episodes have no heart-rate values, this yields 0.0 instead of dividing by a
            // zero count.
            averageHeartRate = if (totalEpisodesWithHeartRate > 0) (totalHeartRate / totalEpisodesWithHeartRate) else 0.0
        } else {
            durationTitle = resources.strings.common.sevenDayCount
            durationLabel = resources.strings.afibEpisodes.sevenDayAverageDuration
            heartRateLabel = resources.strings.afibEpisodes.sevenDayAverageHeartRate

            totalEpisodes = totalEpisodesWithRecentValues
            // This is the same averaging over the recent week only; for example, one recent
            // 300-second episode gives 300.
            averageDurationSeconds = totalSecondsWithRecentValues / totalEpisodesWithRecentValues
            averageHeartRate = if (totalEpisodesWithRecentHeartRateValues > 0) (totalHeartRateWithRecentValues / totalEpisodesWithRecentHeartRateValues) else 0.0
        }

        // toLong() truncates the average before it is formatted, so 900.9 seconds shows as 900
        // seconds. The count is shown as unlocalized digits.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.ThreeColumnData,
                drillDown = HistoryBuilder.AfibEpisodes(null),
                viewModel = HistoryCardViewModel(
                    title = resources.strings.afibEpisodes.title,
                    dataViewModel = ThreeColumnDataCardContentViewModel(
                        first = ThreeColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                string = resources.strings.nonLocalized(totalEpisodes.toString()),
                                baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = durationTitle,
                        ),
                        second = ThreeColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                resources.formatters.duration.styledFractionalHours.format(
                                    duration = durationOfSeconds(averageDurationSeconds.toLong()),
                                ),
                                baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = durationLabel,
                        ),
                        third = ThreeColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                string = resources.strings.common.styledBpmValue(
                                    value = averageHeartRate,
                                ),
                                baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = heartRateLabel,
                        ),
                        image = resources.theme.images.icons.afib,
                    ),
                ),
            ),
        )
    }
}
