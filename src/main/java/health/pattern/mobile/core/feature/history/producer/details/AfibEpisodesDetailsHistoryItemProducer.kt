/*
 * Builds the atrial fibrillation episode history: each logAfibEpisode task with an
 * episode-duration measurement becomes one episode, with an optional heart rate. The episodes are
 * then grouped either into the single requested day or into the weeks from
 * createMostRecentWeeks(4). For each group it emits one header with an episode count, followed by
 * one row per episode, newest first. A row shows the start-to-end range, the duration and, when
 * present, the heart rate. All text and styles come from the HistoryResources passed to the base
 * class.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationBetween
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * When day is non-null, only that one day is listed; when it is null, the recent weeks are listed.
 */
internal class AfibEpisodesDetailsHistoryItemProducer(
    val day: LocalDate?,
    resources: HistoryResources
): HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // Aggregate episodes
        val episodes = mutableListOf<AfibEpisode>()
        // Tasks of any other type, and logAfibEpisode tasks without a duration measurement, are
        // skipped. Such tasks never appear in counts or rows.
        context.tasks.forEach tasks@{ task ->
            if (!task.type.matches(TaskType.logAfibEpisode)) {
                return@tasks
            }

            // Get the duration
            val durationMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.afibEpisodeDuration) } ?: return@tasks

            // Check for any heart rate
            val heartRateMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) }

            // Create the episode
            episodes.add(
                AfibEpisode(
                    start = durationMeasurement.startTime,
                    end = durationMeasurement.endTime,
                    heartRate = heartRateMeasurement?.userValue
                )
            )
        }

        // Process based on whether we have been asked for a single day or multiple
        (if (day != null) {
            // The single day is wrapped as a one-day Week so that one loop serves both modes. A
            // one-day week is also what selects the relative-date title below.
            listOf(TasksByWeekAggregator.Week(listOf(day)))
        } else {
            weekAggregator.createMostRecentWeeks(4)
        }).forEach { week ->
            // Filter and sort
            val applicableEpisodes = episodes.filter { episode -> week.days.contains(episode.start.toLocalDate()) }
                .sortedByDescending { it.start }

            // Add header
            val title = if (week.days.size == 1) {
                // A group is still emitted when it has no episodes, so every requested day or week
                // gets a header, with a count of zero.
                resources.formatters.date.dateRelativeUpToOneDay.format(week.days.first())
            } else {
                HistoryDataUtils.titleForWeek(resources, week = week)
            }
            val summary = StyledString(
                Strings.History.AfibBurden.episodeCount(count = applicableEpisodes.size),
                resources.theme.typography.data.header,
                resources.theme.typography.data.headerEmphasized
            )
            items.add(
                HistoryItem.DataHeader(
                    headerType = HistoryDataHeaderType.Generic(
                        viewModel = HistoryGenericDataHeaderViewModel(
                            title = title,
                            summary = summary
                        )
                    )
                )
            )

            // List episodes
            applicableEpisodes.forEach { episode ->
                val startTime = resources.formatters.date.shortDateAndTime.format(episode.start)

                val endTime: StringResource
                val duration: Duration
                // An episode whose start equals its end is treated as still running.
                if (episode.start == episode.end) {
                    // Ongoing episode: no end time, duration runs until now
                    endTime = StringResource.forString("")
                    // The duration is computed at render time, so the same ongoing episode shows a
                    // longer duration each time items are produced.
                    duration = episode.start.durationBetween(Now.asInstant())
                } else {
                    // If the episode ends on the day it started, only the end time is shown. For
                    // example, 08:10 to 09:40 shows as the date and 08:10, then 09:40, with a
                    // duration of 1.5 hours. An episode from 22:00 to 01:30 the next day shows the
                    // end with its date, and a duration of 3.5 hours.
                    endTime = if (episode.start.toLocalDate() == episode.end.toLocalDate()) {
                        resources.formatters.date.shortTime.format(episode.end)
                    } else {
                        resources.formatters.date.shortDateAndTime.format(episode.end)
                    }
                    duration = episode.start.durationBetween(episode.end)
                }

                // For an ongoing episode the end is empty, so the range reads as the start
                // followed by a dangling separator.
                val rangeString = StringResource.joining(startTime, StringResource.forString(" - "), endTime)

                val durationString = StyledString(
                    resources.formatters.duration.styledFractionalHours.format(duration),
                    resources.theme.typography.data.rowData,
                    resources.theme.typography.data.rowDataEmphasized
                )

                // The heart-rate info line appears only when the task had a heart-rate
                // measurement.
                val info = if (episode.heartRate != null) {
                    val heartRateString = Strings.Common.Value.styledHeartRate(value = episode.heartRate)

                    HistoryBaseDataRowViewModel.Info(
                        icon = resources.theme.images.icons.heartRate,
                        string = StyledString(
                            string = heartRateString,
                            style = resources.theme.typography.data.rowData,
                            emphasizedStyle = resources.theme.typography.data.rowDataEmphasized
                        )
                    )
                } else {
                    null
                }

                val row = HistoryGenericDataRowViewModel(
                    title = StyledString(
                        string = rangeString,
                        style = resources.theme.typography.data.rowTitle
                    ),
                    info = info,
                    badge = null,
                    detail = durationString,
                    notes = null,
                    null
                )

                items.add(
                    HistoryItem.DataRow(rowType = HistoryDataRowType.Generic(viewModel = row))
                )
            }
        }

        return items
    }

    /**
     * The start and end come from the duration measurement's own times, not from the task's times.
     */
    private data class AfibEpisode(
        val start: Instant,
        val end: Instant,
        val heartRate: Double?
    )
}
