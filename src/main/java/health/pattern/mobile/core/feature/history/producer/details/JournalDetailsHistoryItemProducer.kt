/*
 * Builds the journal section of a history screen: a period drop-down followed by journal entries
 * grouped under day headers. The public produceItems reads the chosen period from context.custom.
 * For the thirty-day default it uses the tasks already in the context. For a month it adds a
 * loading placeholder whose onLoad fetches that month's journal tasks from the API. Both paths
 * feed the private produceItems(tasks), which buckets tasks by local date and emits a header per
 * non-empty day, then one row per completed entry with text or photo, or per missed entry. No
 * state is kept between calls; the selected period travels in the context.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryJournalDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryJournalDataRowViewModel
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.LocalDateAliases
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.toLocalDate

import java.util.Locale

import kotlin.ranges.ClosedRange

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class JournalDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    companion object {
        /**
         * The same string is used to read the chosen Period from context.custom and as the
         * selector's actionIdentifier, tying the drop-down to the period lookup in produceItems.
         */
        private const val PERIOD_CONTEXT_KEY = "JournalDetailsHistoryItemProducer.PeriodContextKey"
    }

    public override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A missing entry, or a value that is not a Period, falls back to LastThirtyDays;
        // buildPeriodSelector repeats this lookup so the highlighted option matches the items
        // produced.
        val period = context.custom[PERIOD_CONTEXT_KEY] as? Period ?: Period.LastThirtyDays
        // The selector always comes first, so it stays visible in both branches, including while a
        // month is still loading.
        val items = mutableListOf<HistoryItem>(buildPeriodSelector(context))
        when (period) {
            is Period.LastThirtyDays -> {
                // Only tasks whose type matches recordJournalEntry are kept; no date filter is
                // applied here, so every journal task the context holds is shown.
                val journalEntryTasks = context.tasks.filter { it.type.matches(TaskType.recordJournalEntry) }
                items.addAll(produceItems(journalEntryTasks))
            }
            is Period.Other -> {
                // A fresh identifier per call is given to the placeholder and to the Data or Error
                // content its onLoad returns, linking the replacement rows to this placeholder.
                val identifier = UUID.randomUuidString()
                items += HistoryItem.LoadingPlaceholder(
                    HistoryLoadingPlaceholderViewModel(
                        identifier = identifier,
                        onLoad = {
                            when (val result = resources.apiClient.tasks(
                                context.groupMemberHref,
                                setOf(TaskType.recordJournalEntry),
                                null,
                                period.interval.start,
                                period.interval.endInclusive,
                                null,
                                true,
                                false,
                                false,
                            )) {
                                is ApiResult.Success -> {
                                    // Fetched tasks go through the same grouping as the thirty-day
                                    // path, so a month view is built with the same headers and
                                    // rows.
                                    val replacementItems = produceItems(result.data)
                                    HistoryLoadingPlaceholderContent.Data(
                                        identifier = identifier,
                                        items = replacementItems,
                                    )
                                }
                                is ApiResult.AnyError -> {
                                    // defaultLogger may be null, in which case the failure is only
                                    // surfaced through the Error content.
                                    defaultLogger?.log(this, LogLevel.Error, "Could not fetch tasks", result.error)
                                    HistoryLoadingPlaceholderContent.Error(null, true)
                                }
                            }
                        }
                    )
                )
            }
        }
        return items
    }

    private fun produceItems(tasks: List<Task>): List<HistoryItem> {
        val items = ArrayList<HistoryItem>()

        // Tasks are keyed by the local date of finishTime, falling back to endTime when there is
        // no finish time; the map's insertion order is irrelevant because the keys are sorted
        // next.
        val tasksByDate = LinkedHashMap<LocalDate, MutableList<Task>>()
        tasks.forEach { task ->
            tasksByDate.getOrPut((task.finishTime ?: task.endTime).toLocalDate()) { mutableListOf() } += task
        }

        // Days are emitted newest first.
        tasksByDate.keys
            .sortedDescending()
            .forEach { date ->
                val dateTasks = tasksByDate.getValue(date)
                    .sortedByDescending { it.finishTime ?: it.endTime }

                // Rows are paired with their displayed time and re-sorted after the loop, because
                // missed rows are timed by startTime, which can differ from the time they were
                // ordered by here.
                val dataItemsWithFinishTimes = ArrayList<Pair<Instant, HistoryJournalDataRowViewModel>>()
                // Holds the prompt of the last row actually emitted; skipped tasks leave it
                // unchanged. Consecutive prompts A, A, B give A, null and B, so a repeated prompt
                // shows only on its first row.
                var previousPrompt: String? = null
                dateTasks
                    .forEach { task ->
                        if (!task.isTerminal) return@forEach

                        val promptToDisplay: String?
                        if (task.prompt == previousPrompt) {
                            promptToDisplay = null
                        } else {
                            promptToDisplay = task.prompt
                        }

                        // Completed tasks become entry rows; any other terminal status is shown as
                        // a missed entry.
                        if (task.status.matches(TaskStatus.completed)) {
                            val textMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntry) }
                            val mediaMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.journalEntryPhoto) }
                            val text = textMeasurement?.text
                            val mediaLink = mediaMeasurement?.media?.href
                            if (text == null && mediaLink == null) return@forEach // Entry without text or photo

                            // Updated only after the empty check, so a completed entry with
                            // neither text nor photo does not hide the prompt on the next row.
                            previousPrompt = task.prompt
                            val finishTime = task.finishTime ?: task.endTime
                            // Joins a bullet, a space and the finish time in the short time
                            // format, styled with the journal row time typography.
                            val formattedTime = StyledString(
                                StringResource.localizedJoining(
                                    StringResource.forString("•"),
                                    StringResource.forString(" "),
                                    resources.formatters.date.shortTime.format(finishTime),
                                ),
                                resources.theme.typography.data.journalRowTime,
                            )
                            val rowViewModel = HistoryJournalDataRowViewModel(
                                time = formattedTime,
                                bodyText = text?.let { StringResource.forString(it) },
                                bodyImageLink = mediaLink,
                                isCompleted = true,
                                isMissedEntry = false,
                                tapAction = HistoryAction.OpenTask(
                                    href = task.href,
                                    ifSyncedDoesNotContain = TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements,
                                ),
                                repeatedPromptRelatedTo = promptToDisplay?.let { StringResource.forString(it) },
                            )
                            dataItemsWithFinishTimes += finishTime to rowViewModel
                        } else {
                            previousPrompt = task.prompt
                            // Missed rows use startTime, and their label adds " - " and the
                            // failed-status string after the time.
                            val startTime = task.startTime
                            val formattedTime = StyledString(
                                StringResource.localizedJoining(
                                    StringResource.forString("•"),
                                    StringResource.forString(" "),
                                    resources.formatters.date.shortTime.format(startTime),
                                    StringResource.forString(" - "),
                                    Strings.TaskStatus.failed,
                                ),
                                resources.theme.typography.data.journalRowMissed,
                            )
                            // isCompleted is true here as well; isMissedEntry is what marks this
                            // row as missed, and it carries no body and no tap action.
                            val rowViewModel = HistoryJournalDataRowViewModel(
                                time = formattedTime,
                                bodyText = null,
                                bodyImageLink = null,
                                isCompleted = true,
                                isMissedEntry = true,
                                tapAction = null,
                                repeatedPromptRelatedTo = promptToDisplay?.let { StringResource.forString(it) },
                            )
                            dataItemsWithFinishTimes += startTime to rowViewModel
                        }
                    }
                // Restores newest-first order by displayed time after mixing finish times and
                // start times.
                val sortedDataItems = dataItemsWithFinishTimes.sortedByDescending { it.first }
                // Each row starts with hasDividerBelow set to true before hideDividerForAllButLast
                // is applied below.
                val dataItems = sortedDataItems.mapTo(ArrayList()) { pair ->
                    HistoryItem.DataRow(HistoryDataRowType.Journal(pair.second), hasDividerBelow = true)
                }
                // A day whose tasks were all skipped gets neither a header nor rows.
                if (dataItems.isNotEmpty()) {
                    // Upper-cased, with the numeric parts wrapped in a tag
                    val header = HistoryJournalDataHeaderViewModel(
                        date = StyledString(
                            StringResource.complex(resources.formatters.date.dayAndMonth.format(date) to "uppercase") { context, args ->
                                StyledString.wrapNumericComponentsWithTag(args.first.resolve(context).uppercase(Locale.ROOT))
                            },
                            resources.theme.typography.data.journalHeaderDate,
                            resources.theme.typography.data.journalHeaderDay,
                        ),
                        dayOfWeek = StringResource.complex(resources.formatters.date.dayOfWeek.format(date) to "uppercase") { context, args ->
                            StyledString.wrapNumericComponentsWithTag(args.first.resolve(context).uppercase(Locale.ROOT))
                        },
                        year = StringResource.forString(date.year.toString()),
                    )
                    items += HistoryItem.DataHeader(HistoryDataHeaderType.Journal(header))
                    HistoryDataUtils.hideDividerForAllButLast(dataItems)
                    items.addAll(dataItems)
                }
            }
        return items
    }

    private fun buildPeriodSelector(context: HistoryContext): HistoryItem {
        // Option values are Period instances typed as Any?, which is why they are cast back when
        // finding the selected index.
        val periods = mutableListOf<Pair<StringResource, Any?>>()
        periods += Strings.History.Journal.lastThirtyDays to Period.LastThirtyDays
        // Captured once and used to cap the current month's range.
        val today = Now.asLocalDate()
        val planStartDate = context.plan?.startDate
        if (planStartDate != null) {
            var date = Now.asLocalDate()
            // Adds one option per calendar month, newest first, from the current month back to and
            // including the plan's start month. With no plan, only the thirty-day option is
            // offered.
            while (date.year * 12 + date.monthValue >= planStartDate.year * 12 + planStartDate.monthValue) {
                val monthStart = LocalDateAliases.firstDayOfMonth(date)
                val monthEnd = LocalDateAliases.lastDayOfMonth(date)
                // On 15 March with a plan starting in January, the options are 1–15 March, all of
                // February and all of January, after the thirty-day option.
                val cappedEnd = minOf(monthEnd, today)
                periods += resources.formatters.date.monthAndYear.format(date) to Period.Other(monthStart..cappedEnd)
                // minusMonths clamps the day of month, for example 31 March to the end of
                // February; only year and month affect the loop test and the first and last day
                // helpers.
                date = date.minusMonths(1)
            }
        }
        val currentPeriod = context.custom[PERIOD_CONTEXT_KEY] as? Period ?: Period.LastThirtyDays
        // Period variants are data types, so a stored Other equals a freshly built option with the
        // same interval. If no option matches, indexOfFirst returns -1.
        val selectedIndex = periods.indexOfFirst { (it.second as Period) == currentPeriod }
        return HistoryItem.DropDownSelector(
            HistoryDropDownSelectorViewModel(
                actionIdentifier = PERIOD_CONTEXT_KEY,
                title = Strings.History.Journal.period,
                options = periods,
                selectedOptionIndex = selectedIndex,
            )
        )
    }

    /**
     * Equality between Period values decides which selector option is highlighted.
     */
    private sealed class Period {
        data object LastThirtyDays : Period()
        /**
         * The range is inclusive at both ends; its start and endInclusive are passed as the date
         * bounds of the tasks query.
         */
        data class Other(val interval: ClosedRange<LocalDate>) : Period()
    }

}
