/*
 * Builds the history items for a journal details view: a period drop-down, then journal entries
 * grouped by day. The selected period is read from `context.custom` under `PERIOD_CONTEXT_KEY`.
 * The thirty-day option uses tasks already in the context. A month option adds a loading
 * placeholder whose callback fetches that month's journal tasks through the API client. Both paths
 * feed tasks into the private `produceItems(tasks)`, which emits one header per day, newest day
 * first, followed by that day's rows. `buildPeriodSelector` offers one option per month, from the
 * current month back to the plan's start month.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryJournalDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryJournalDataRowViewModel
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.firstDayOfMonth
import health.pattern.mobile.core.time.lastDayOfMonth
import health.pattern.mobile.core.time.toLocalDate

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

import kotlin.ranges.ClosedRange

/**
 * Turns a `HistoryContext` into a flat list of `HistoryItem`s; its only state is the `resources`
 * passed to the superclass.
 */
class JournalDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A missing key or a value of another type falls back to `LastThirtyDays`, the same
        // default that `buildPeriodSelector` uses to mark the selected option.
        val period = context.custom[PERIOD_CONTEXT_KEY] as? Period ?: Period.LastThirtyDays

        return mutableListOf<HistoryItem>().apply {
            // The selector is always the first item, whatever the period or the fetch result.
            add(buildPeriodSelector(context))

            when (period) {
                Period.LastThirtyDays -> {
                    // the last 30 days are built from the tasks already present in the context
                    val tasks = context.tasks.filter { it.type.matches(TaskType.recordJournalEntry) }
                    // No date filtering happens here, so what appears is whatever journal tasks
                    // the context already holds.
                    addAll(produceItems(tasks))
                }

                is Period.Other -> {
                    // The same `uuid` is given to the placeholder view model and to the `Data`
                    // content built from the fetch result.
                    val uuid = UUID.randomUuidString()
                    add(
                        HistoryItem.LoadingPlaceholder(
                            HistoryLoadingPlaceholderViewModel(uuid) {
                                // This lambda performs the request, from `period.interval.start`
                                // to `endInclusive`, for journal-entry tasks of the context's
                                // group member. The remaining positional arguments are passed
                                // exactly as written.
                                when (
                                    val result = resources.apiClient.tasks(
                                        context.groupMemberHref,
                                        setOf(TaskType.recordJournalEntry),
                                        null,
                                        period.interval.start,
                                        period.interval.endInclusive,
                                        null,
                                        true,
                                        false,
                                        false
                                    )
                                ) {
                                    is ApiResult.Success -> {
                                        // On success, the fetched tasks go through the same row
                                        // building as the thirty-day path.
                                        HistoryLoadingPlaceholderContent.Data(
                                            uuid,
                                            produceItems(result.data)
                                        )
                                    }

                                    is ApiResult.AnyError -> {
                                        // The logger is nullable, so when none is set the failure
                                        // is not logged, but the error content is still returned.
                                        defaultLogger?.log(
                                            this@JournalDetailsHistoryItemProducer,
                                            LogLevel.Error,
                                            "Could not fetch tasks",
                                            result.error
                                        )
                                        HistoryLoadingPlaceholderContent.Error(null, true)
                                    }
                                }
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Tasks are grouped by the local date of `finishTime`, or of `endTime` when `finishTime` is
     * null. Days are walked newest first, and each day yields a header followed by its rows. Each
     * row is paired with an `Instant` so the rows can be re-sorted before they are emitted.
     */
    private fun produceItems(tasks: List<Task>): List<HistoryItem> = mutableListOf<HistoryItem>().apply {
        val tasksByDate = tasks
            .groupBy { it.finishTime?.toLocalDate() ?: it.endTime.toLocalDate() }
        tasksByDate
            .keys
            .sortedDescending()
            .forEach { date ->
                val rows = mutableListOf<Pair<Instant, HistoryJournalDataRowViewModel>>()

                // Reset for each day, so the first row of every day shows its prompt. Example: on
                // one day, three completed entries with prompts A, A, B (newest first) show A,
                // nothing, B.
                var lastPrompt: String? = null
                // Sorting newest first makes the prompt check compare each task with the row above
                // it. Non-terminal tasks are skipped and leave `lastPrompt` unchanged.
                tasksByDate.getValue(date).sortedByDescending { it.finishTime ?: it.endTime }.forEach { task ->
                    if (!task.isTerminal) return@forEach

                    // a prompt is only shown when it differs from the one of the previous row
                    val prompt = if (task.prompt == lastPrompt) null else task.prompt
                    // Any terminal status other than completed falls to the missed branch.
                    if (task.status.matches(TaskStatus.completed)) {
                        val textMeasurement =
                            task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntry) }
                        val imageMeasurement =
                            task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntryPhoto) }

                        // we just display tasks with related measurement
                        if (textMeasurement?.text != null || imageMeasurement?.media?.href != null) {
                            // `lastPrompt` is updated only when a row is actually added. A
                            // completed task with neither entry text nor a photo href therefore
                            // neither shows up nor affects prompt suppression.
                            lastPrompt = task.prompt
                            val text = textMeasurement?.text?.nonLocalized()
                            val image = imageMeasurement?.media?.href
                            // The sort key matches the time the task was grouped under, so the
                            // row's time and its day agree.
                            val finishTime = task.finishTime ?: task.endTime
                            rows += finishTime to HistoryJournalDataRowViewModel(
                                time = resources.strings.joining(
                                    "• ".nonLocalized(),
                                    resources.formatters.date.shortTime.format(finishTime)
                                ).styled(resources.theme.typography.data.journalRowTime),
                                entry = text,
                                imageHref = image,
                                truncateText = true,
                                hideTimeLine = false,
                                action = HistoryAction.OpenTask(
                                    task.href,
                                    TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements
                                ),
                                prompt = prompt?.nonLocalized()
                            )
                        }
                    } else {
                        // task is not completed and therefore just missed
                        lastPrompt = task.prompt
                        // Missed rows are keyed and labelled by `startTime` rather than by the
                        // finish time, and they carry no action and no entry.
                        rows += task.startTime to HistoryJournalDataRowViewModel(
                            time = resources.strings.joining(
                                "• ".nonLocalized(),
                                resources.formatters.date.shortTime.format(task.startTime),
                                " - ".nonLocalized(),
                                resources.strings.common.taskStatusFailed
                            ).styled(resources.theme.typography.data.journalRowMissed),
                            entry = null,
                            imageHref = null,
                            truncateText = true,
                            hideTimeLine = true,
                            action = null,
                            prompt = prompt?.nonLocalized()
                        )
                    }
                }
                // A day whose tasks produced no rows gets no header at all.
                if (rows.isNotEmpty()) {
                    add(
                        HistoryItem.DataHeader(
                            HistoryDataHeaderType.Journal(
                                HistoryJournalDataHeaderViewModel(
                                    day = resources.strings
                                        .withStyledNumbers(
                                            resources.strings
                                                .uppercase(resources.formatters.date.dayAndMonth.format(date))
                                        )
                                        .styled(
                                            resources.theme.typography.data.journalHeaderDate,
                                            resources.theme.typography.data.journalHeaderDay
                                        ),
                                    dayOfWeek = resources.strings
                                        .uppercase(resources.formatters.date.dayOfWeek.format(date)),
                                    year = date.year.toString().nonLocalized()
                                )
                            )
                        ),
                    )
                    // Rows are re-sorted by their paired `Instant`, newest first. Each row is
                    // built with `hideDivider = true`, and the mutable list is then passed to
                    // `HistoryDataUtils.hideDividerForAllButLast` before it is appended.
                    val items = rows
                        .sortedByDescending { it.first }
                        .map { HistoryItem.DataRow(HistoryDataRowType.Journal(it.second), hideDivider = true) }
                        .toMutableList<HistoryItem>()
                        .apply { HistoryDataUtils.hideDividerForAllButLast(this) }
                    addAll(items)
                }
            }
    }

    /**
     * Wraps raw text, such as the bullet, times and years, as a `StringResource` without
     * localization.
     */
    private fun String.nonLocalized(): StringResource = resources.strings.nonLocalized(this)

    /**
     * `namedStyle` defaults to null; only the day header passes a second style.
     */
    private fun StringResource.styled(baseStyle: Int, namedStyle: Int? = null): StyledString =
        StyledString(this, baseStyle, namedStyle)

    /**
     * Options are the thirty-day entry followed by months from newest to oldest. There are no
     * month options when the context has no plan or no plan start date.
     */
    private fun buildPeriodSelector(context: HistoryContext): HistoryItem {
        val periods = mutableListOf<Pair<StringResource, Period>>()

        periods += resources.strings.journal.lastThirtyDays to Period.LastThirtyDays

        // `now` caps the end of the current month's range, so that month's option ends today
        // rather than on its last day.
        val now = Now.asLocalDate()
        val startDate = context.plan?.startDate

        if (startDate != null) {
            var pointer = Now.asLocalDate()
            // Walks back one month at a time from the current month down to and including the
            // plan's start month.
            while (pointer.year * 12 + pointer.monthValue >= startDate.year * 12 + startDate.monthValue) {
                // Months are compared as `year * 12 + month`, so the loop crosses year boundaries.
                // Example: a plan starting in month 11 of one year, with now in month 2 of the
                // next, gives four options: months 2, 1, 12 and 11.
                periods += resources.formatters.date.monthAndYear.format(pointer) to Period.Other(
                    pointer.firstDayOfMonth()..minOf(
                        pointer.lastDayOfMonth(),
                        now
                    )
                )

                // Only the month and year of `pointer` matter here, because each range is rebuilt
                // from `firstDayOfMonth` and `lastDayOfMonth`.
                pointer = pointer.minusMonths(1)
            }
        }

        val currentPeriod = context.custom[PERIOD_CONTEXT_KEY] as? Period ?: Period.LastThirtyDays
        // `Other` is a data class, so a stored period matches an option only when its interval is
        // exactly equal; `indexOfFirst` returns -1 when nothing matches.
        val index = periods.indexOfFirst { it.second == currentPeriod }

        val viewModel = HistoryDropDownSelectorViewModel(
            contextKey = PERIOD_CONTEXT_KEY,
            placeholder = resources.strings.journal.period,
            options = periods,
            selectedIndex = index
        )

        return HistoryItem.DropDownSelector(viewModel)
    }

    /**
     * Sealed, so the `when` in `produceItems` covers both cases without an `else`.
     */
    private sealed class Period {

        object LastThirtyDays : Period()
        /**
         * The interval is inclusive at both ends and is passed directly as the fetch bounds.
         */
        data class Other(val interval: ClosedRange<LocalDate>) : Period()
    }

    companion object {

        /**
         * The selector writes the chosen `Period` into `context.custom` under this key, and
         * `produceItems` reads it back from there.
         */
        private const val PERIOD_CONTEXT_KEY = "JournalDetailsHistoryItemProducer.PeriodContextKey"
    }
}
