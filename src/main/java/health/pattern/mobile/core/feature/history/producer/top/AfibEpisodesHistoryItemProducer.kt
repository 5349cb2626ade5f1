/*
 * Summarizes logged AFib episodes into one three-column history card showing episode count,
 * average episode duration and average heart rate. produceItems keeps the logAfibEpisode tasks,
 * asks TasksByWeekAggregator for the most recent week's days, and sums duration and heart-rate
 * values from tasks whose duration measurement starts on one of those days. If no task matched the
 * week, it resets the sums, repeats the pass over every AFib task with no date filter, and
 * switches to the thirty-day labels. The averages are formatted into three Data columns and
 * wrapped in a card that drills down to HistoryBuilder.AfibEpisodes with no filter.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.ThreeColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.toLocalDate

class AfibEpisodesHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private var weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks
        val afibTasks = tasks.filter { it.type.matches(TaskType.logAfibEpisode) }
        // With no AFib tasks at all, no card is produced rather than a card of zeros.
        if (afibTasks.isEmpty()) return emptyList()

        // Only one week is requested, so first() takes that single week, and its days are the
        // dates tested in the loop below.
        val mostRecentWeek = weekAggregator.createMostRecentWeeks(numberOfWeeks = 1).first()
        var baseTimeTotal = 0.0
        var baseTimeCount = 0
        var heartRateTotal = 0.0
        var heartRateCount = 0
        for (task in afibTasks) {
            // Only the first duration measurement whose start date falls in the week counts, so
            // each task adds at most one episode.
            val baseTimeValue = task.measurements
                .firstOrNull { it.type.matches(MeasurementType.afibEpisodeDuration) && mostRecentWeek.days.contains(it.startTime.toLocalDate()) }
                ?.userValue
            if (baseTimeValue != null) {
                baseTimeTotal += baseTimeValue
                baseTimeCount += 1

                // Heart rate is read only for tasks that contributed a duration and is not
                // date-filtered itself. A task with a duration but no heart rate raises the
                // episode count but not the heart-rate count.
                val heartRateValue = task.measurements
                    .firstOrNull { it.type.matches(MeasurementType.heartRate) }
                    ?.userValue
                if (heartRateValue != null) {
                    heartRateTotal += heartRateValue
                    heartRateCount += 1
                }
            }
        }

        // The labels record which pass produced the sums: the seven-day set when the week filter
        // found any episode, otherwise the fallback set.
        val items = if (baseTimeCount != 0) {
            Triple(
                first = Strings.History.Common.sevenDayCount,
                second = Strings.History.AfibEpisodes.sevenDayAverageDuration,
                third = Strings.History.AfibEpisodes.sevenDayAverageHeartRate,
            )
        } else {
            // Resetting makes the fallback totals come from the second pass alone.
            baseTimeTotal = 0.0
            baseTimeCount = 0
            heartRateTotal = 0.0
            heartRateCount = 0
            for (task in afibTasks) {
                val baseTimeValue = task.measurements
                    .firstOrNull { it.type.matches(MeasurementType.afibEpisodeDuration) }
                    ?.userValue
                if (baseTimeValue != null) {
                    baseTimeTotal += baseTimeValue
                    baseTimeCount += 1

                    val heartRateValue = task.measurements
                        .firstOrNull { it.type.matches(MeasurementType.heartRate) }
                        ?.userValue
                    if (heartRateValue != null) {
                        heartRateTotal += heartRateValue
                        heartRateCount += 1
                    }
                }
            }

            Triple(
                first = Strings.History.Common.thirtyDayCount,
                second = Strings.History.AfibEpisodes.thirtyDayAverageDuration,
                third = Strings.History.AfibEpisodes.thirtyDayAverageHeartRate,
            )
        }
        val (countLabel, averageDurationAccessibilityLabel, averageHeartRateAccessibilityLabel) = items

        val averageBaseTime = baseTimeTotal / baseTimeCount
        // A zero heart-rate count shows 0.0 instead of dividing by zero. For example, a total of
        // 150.0 over 2 readings gives 75.0.
        val averageHeartRate = if (heartRateCount > 0) {
            heartRateTotal / heartRateCount
        } else 0.0

        val first = ThreeColumnDataCardContentViewModel.Data(
            value = StyledString(
                string = StringResource.forString(baseTimeCount.toString()),
                style = resources.theme.typography.card.secondaryDataEmphasized
            ),
            accessibilityString = countLabel,
        )

        // The average duration is treated as seconds and truncated to a whole second. Episodes of
        // 1800 and 3601 average 2700.5, which is shown as 2700 seconds in fractional hours.
        val second = ThreeColumnDataCardContentViewModel.Data(
            value = StyledString(
                string = resources
                    .formatters.duration
                    .styledFractionalHours
                    .format(durationOfSeconds(averageBaseTime.toLong())),
                style = resources.theme.typography.card.secondaryDataEmphasized
            ),
            accessibilityString = averageDurationAccessibilityLabel,
        )

        val third = ThreeColumnDataCardContentViewModel.Data(
            value = StyledString(
                Strings.Common.Value.styledHeartRate(averageHeartRate),
                style = resources.theme.typography.card.secondaryDataEmphasized
            ),
            accessibilityString = averageHeartRateAccessibilityLabel,
        )

        val cardViewModel = ThreeColumnDataCardContentViewModel(
            first = first,
            second = second,
            third = third,
            image = resources.theme.images.icons.afib,
            status = null,
            onClick = null,
        )

        val card = HistoryCardViewModel(
            title = Strings.History.AfibEpisodes.title,
            null,
            content = cardViewModel,
        )

        val drillDown = HistoryBuilder.AfibEpisodes(filter = null)

        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.ThreeColumnData,
                drillDown = drillDown,
                viewModel = card,
            )
        )
    }

}
