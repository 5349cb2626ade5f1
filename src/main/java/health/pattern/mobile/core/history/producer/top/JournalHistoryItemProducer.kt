/*
 * Builds the journal card from journal-entry tasks grouped by the week aggregator. For the current
 * week, it counts how many days had every journal task completed and finds the latest finish time
 * of a completed entry. The day count goes in the first column, and the latest entry date, when
 * there is one, goes in the second.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast

import org.threeten.bp.Instant

class JournalHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {

  private val weekAggregator = TasksByWeekAggregator()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val journalTasks = context.tasks.filter { it.type.matches(TaskType.recordJournalEntry) }
    // With no journal tasks, no card is produced, rather than a card showing zero.
    if (journalTasks.isEmpty()) {
      return emptyList()
    }

    // Asks the aggregator for 1 week and reads its first entry as the current week; its days and
    // tasks drive the loop below.
    val currentWeek = weekAggregator.aggregateTasks(journalTasks, 1).first()
    var completeWeeks = 0
    var weeksWithTasks = 0
    var latestTaskDate: Instant? = null

    // Each entry of currentWeek.days is checked against every task. A day adds to weeksWithTasks
    // if any task falls on it, and to completeWeeks only if all of those tasks are completed. For
    // example, days with 2 of 2, 1 of 2 and 3 of 3 completed give 2 of 3; days without tasks are
    // left out of both counts.
    for (week in currentWeek.days) {
      var tasks = 0
      var completedTasks = 0

      for (task in currentWeek.tasks) {
        if (!task.isForDay(week)) {
          continue
        }

        tasks++
        if (task.status.matches(TaskStatus.completed)) {
          completedTasks++
          task.finishTime?.let {
            // DistantPast serves as the floor for the first comparison, so the first finish time
            // seen is always taken, and later ones replace it only when they are later.
            latestTaskDate = maxOf(it, latestTaskDate ?: DistantPast.asInstant())
          }
        }
      }

      if (tasks > 0) {
        weeksWithTasks++
        if (completedTasks == tasks) {
          completeWeeks++
        }
      }
    }

    val primaryData = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        resources.strings.common.styledDayCompletion(completeWeeks, weeksWithTasks),
        resources.theme.typography.card.primaryData,
        resources.theme.typography.card.primaryDataEmphasized
      ),
      detail = resources.strings.common.sevenDayAdherence
    )

    val secondaryData = latestTaskDate?.let {
      TwoColumnDataCardContentViewModel.Data(
        data = StyledString(resources.formatters.date.dateRelativeUpToOneDay.format(it), resources.theme.typography.card.secondaryDataEmphasized),
        detail = resources.strings.journal.latestEntry
      )
    }

    val viewModel = TwoColumnDataCardContentViewModel(
      first = primaryData,
      second = secondaryData,
      image = resources.theme.images.icons.journal
    )
    return listOf(
      HistoryItem.card(
        cardType = HistoryCardContentType.TwoColumnData,
        drillDown = HistoryBuilder.Journal,
        viewModel = HistoryCardViewModel(
          title = resources.strings.journal.title,
          subtitle = null,
          dataViewModel = viewModel
        )
      )
    )
  }
}
