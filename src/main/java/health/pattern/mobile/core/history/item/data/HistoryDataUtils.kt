/*
 * Builds localized week and day section titles for the history list from HistoryResources
 * formatters and strings, and sets which HistoryItem data rows show a divider by editing the list
 * in place.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.Now
import org.threeten.bp.LocalDate

object HistoryDataUtils {
    /**
     * Assumes days is non-empty and newest first: a week whose newest day is today is titled this
     * week, and any other week shows its oldest to newest day and month.
     */
    fun titleForWeek(resources: HistoryResources, week: TasksByWeekAggregator.Week): StringResource =
        if (week.days.first() == Now.asLocalDate()) {
            // If the most recent day in the week is today, we are currently inside the week, so we
            // use a header that indicates it as such.
            resources.strings.common.thisWeek
        } else {
            resources.strings.joining(
                resources.formatters.date.dayAndMonth.format(week.days.last()),
                resources.strings.nonLocalized(" - "),
                resources.formatters.date.dayAndMonth.format(week.days.first()),
            )
        }

    fun titleForDay(resources: HistoryResources, day: LocalDate, dayPart: RoutineDayPart?): StringResource {
        val resource = resources.formatters.date.dateRelativeUpToOneDay.format(day)
        // A null or all-day part leaves just the relative date; any other part is appended after a
        // comma.
        return if (dayPart == null || dayPart == RoutineDayPart.allDay) {
            resource
        } else {
            resources.strings.joining(
                resource,
                resources.strings.nonLocalized(", "),
                resources.strings.common.dayPart(dayPart),
            )
        }
    }

    /**
     * Hide the divider for all rows except the last one.
     */
    fun hideDividerForAllButLast(items: MutableList<HistoryItem>) {
        if (items.isEmpty()) return

        for (index in items.indices) {
            // Only the last index keeps a divider, so with three data rows the first two hide it;
            // if the last item is not a DataRow, every DataRow hides its divider.
            val hideDivider = index != items.lastIndex
            when (val item = items[index]) {
                is HistoryItem.DataRow -> {
                    if (item.hideDivider != hideDivider) {
                        items[index] = HistoryItem.DataRow(item.type, hideDivider)
                    }
                }

                else -> {}
            }
        }
    }
}
