/*
 * Lists logged AFib episodes grouped into periods: either the single day given, or the most recent
 * weeks. Episodes are collected once from every episode-logging task in the context. For each
 * period they are then filtered by start date and sorted newest first. Each period becomes a
 * header with the episode count, followed by one row per episode showing its time range, optional
 * heart rate and duration.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationBetween
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * A non-null day restricts the list to that single date; null shows the most recent weeks instead.
 */
class AfibEpisodesDetailsHistoryItemProducer(
    val day: LocalDate?,
    resources: HistoryResources,
) : HistoryItemProducer(
    resources,
) {
    private val weekAggregator = TasksByWeekAggregator()

    public override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        val episodes = mutableListOf<AfibEpisode>()

        // Each logging task yields at most one episode. Tasks without a duration measurement are
        // skipped, and only the first duration and first heart-rate measurement are used when
        // several exist.
        context.tasks.forEach { task ->
            if (!task.type.matches(TaskType.logAfibEpisode)) {
                return@forEach
            }

            val duration = task.measurements.firstOrNull { it.type.matches(MeasurementType.afibEpisodeDuration) } ?: return@forEach
            // Heart rate is optional; without it the row's info slot stays empty.
            val rhythm = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) }

            episodes += AfibEpisode(
                start = duration.startTime,
                end = duration.endTime,
                heartRate = rhythm?.userValue,
            )
        }

        // A single-day period is a Week holding one date, which is what switches the header title
        // to the relative-day format below.
        val weeks = if (day != null) {
            listOf(TasksByWeekAggregator.Week(listOf(day)))
        } else {
            weekAggregator.createMostRecentWeeks(NumWeeksShowInDetails)
        }

        // An episode belongs to the period containing its start date, so one that crosses midnight
        // is listed only under its start day.
        weeks.forEach { week ->
            val periodEpisodes = episodes.filter { it.start.toLocalDate() in week.days }.sortedByDescending { it.start }

            val weekTitle = if (week.days.size == 1) {
                resources.formatters.date.dateRelativeUpToOneDay.format(week.days.first())
            } else {
                HistoryDataUtils.titleForWeek(resources, week)
            }

            items += HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(
                    viewModel = HistoryGenericDataHeaderViewModel(
                        title = weekTitle,
                        detail = StyledString(
                            resources.strings.afibBurden.episodeCount(periodEpisodes.size),
                            resources.theme.typography.data.header,
                            namedStyle = resources.theme.typography.data.headerEmphasized,
                        ),
                    ),
                ),
            )

            periodEpisodes.forEach { episode ->
                val duration: Duration

                val time = resources.formatters.date.shortDateAndTime.format(episode.start)
                val end: StringResource

                // Besides equal start and end, two cases remain: an end on the start's local date
                // is shown as a time only, and an end on a later date is shown with its date. For
                // example, 23:30 to 01:15 the next day prints both dates.
                if (episode.start == episode.end) {
                    // No end recorded yet: count the duration up to now
                    end = resources.strings.nonLocalized("")
                    // This duration grows each time the list is produced, since it is measured
                    // against the current instant.
                    duration = durationBetween(episode.start, Now.asInstant())
                } else if (episode.start.toLocalDate() == episode.end.toLocalDate()) {
                    end = resources.formatters.date.shortTime.format(episode.end)
                    duration = durationBetween(episode.start, episode.end)
                } else {
                    end = resources.formatters.date.shortDateAndTime.format(episode.end)
                    duration = durationBetween(episode.start, episode.end)
                }

                val text = resources.strings.joining(time, resources.strings.nonLocalized(" - "), end)

                items += HistoryItem.DataRow(
                    HistoryDataRowType.Generic(
                        HistoryGenericDataRowViewModel(
                            title = StyledString(
                                text,
                                resources.theme.typography.data.rowTitle,
                            ),
                            info = episode.heartRate?.let {
                                HistoryBaseDataRowViewModel.Info(
                                    icon = resources.theme.images.icons.heartRate,
                                    text = StyledString(
                                        resources.strings.common.styledBpmValue(it),
                                        resources.theme.typography.data.rowData,
                                        namedStyle = resources.theme.typography.data.rowDataEmphasized,
                                    ),
                                )
                            },
                            badge = null,
                            detail = StyledString(
                                resources.formatters.duration.styledFractionalHours.format(duration),
                                resources.theme.typography.data.rowData,
                                namedStyle = resources.theme.typography.data.rowDataEmphasized,
                            ),
                            null,
                            action = null,
                        ),
                    ),
                )
            }
        }

        return items
    }

    /**
     * Keeps only what the rows need from each task; start and end stay instants and are converted
     * to local dates for grouping and formatting.
     */
    private data class AfibEpisode(
        val start: Instant,
        val end: Instant,
        val heartRate: Double?,
    )

    private companion object {
        /**
         * Weeks shown when no day is given.
         */
        private val NumWeeksShowInDetails = 4
    }
}
