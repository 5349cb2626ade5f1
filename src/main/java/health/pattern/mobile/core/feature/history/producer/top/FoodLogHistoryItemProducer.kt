/*
 * Produces up to two food-related cards. The first is a count card built from completed food-log
 * tasks, and the second is a nutritional-information card that appears when the plan's food-log
 * activities declare chartable nutrients. produceItems concatenates the two lists with the
 * food-log card first. Each helper returns an empty list when its input is missing, so either card
 * can appear without the other.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

internal class FoodLogHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {
  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val items = mutableListOf<HistoryItem>()
    items.addAll(produceFoodLogItems(context))
    items.addAll(produceNutritionalInfoItems(context))
    return items
  }

  /**
   * Tasks must match both the food-log type and the completed status, and no card is produced when
   * none do.
   */
  private fun produceFoodLogItems(context: HistoryContext): List<HistoryItem> {
    val completedTasks = context.tasks.filter { task ->
      task.type matches TaskType.logFood && task.status matches TaskStatus.completed
    }.takeIf { it.isNotEmpty() } ?: return listOf()
    // Get today's local date for reference in the function
    val today = Now.asLocalDate()

    // Count the completed logFood tasks for the current day and in total
    var completedLogFoodTasksToday = 0
    // This counter is incremented for every completed task regardless of date, so it equals
    // completedTasks.size. For example, five completed tasks with two on today yield 2 and 5.
    var completedLogFoodTasksLast30Days = 0
    // A task counts toward today only when isForDay matches the local date taken once above, so
    // every task is compared against the same day.
    completedTasks.forEach { task ->
      if (task.isForDay(
          day = today
        )
      ) completedLogFoodTasksToday++
      completedLogFoodTasksLast30Days++
    }

    // Format the data to be displayed on the tile.
    val primaryTile = StyledString(
      resource = StringResource.forString(
        resources.formatters.number.integer.format(
          completedLogFoodTasksToday.toDouble()
        )
      ),
      style = resources.theme.typography.card.primaryDataEmphasized
    )
    val secondayTile = StyledString(
      resource = StringResource.forString(
        resources.formatters.number.integer.format(
          completedLogFoodTasksLast30Days.toDouble()
        )
      ),
      style = resources.theme.typography.card.secondaryDataEmphasized
    )
    // The primary column pairs today's count with today's date formatted relative up to one day.
    val dataPrimary = TwoColumnDataCardContentViewModel.Data(
      data = primaryTile,
      label = resources.formatters.date.dateRelativeUpToOneDay.format(today)
    )
    // The secondary column carries the total count under the thirty-day label.
    val dataSecondary = TwoColumnDataCardContentViewModel.Data(
      data = secondayTile,
      label = Strings.History.Common.thirtyDayCount
    )
    // Create and return a HistoryItem for the food log
    val cardContent = TwoColumnDataCardContentViewModel(
      dataPrimary = dataPrimary,
      dataSecondary = dataSecondary,
      icon = resources.theme.images.icons.foodLog
    )
    return listOf(
      HistoryItem.card(
        contentType = HistoryCardContentType.TwoColumnData,
        builderId = HistoryBuilder.FoodLog,
        viewModel = HistoryCardViewModel(
          title = Strings.History.FoodLog.title, content = cardContent
        )
      )
    )
  }

  private fun produceNutritionalInfoItems(context: HistoryContext): List<HistoryItem> {
    // The result is empty if the plan or its activities are null, if no activity matches the
    // food-log type, or if their params or nutrient lists are null. Nutrients from all matching
    // activities are merged, but only their presence matters here.
    val chartableNutrients = context.plan?.activities
      ?.flatMap { activity ->
        if (activity.type matches ActivityType.logFood) {
          activity.params?.chartableNutrients ?: listOf()
        } else {
          listOf()
        }
      }
      ?.takeUnless { it.isEmpty() }
      ?: return listOf()

    // Like the feeding card, this card shows only the tap-to-see prompt, with the
    // nutritional-information icon.
    val cardContent = SingleColumnDataCardContentViewModel(
      data = SingleColumnDataCardContentViewModel.Data(
        data = StyledString(
          resource = Strings.History.Common.tapToSee,
          style = resources.theme.typography.card.secondaryData
        ),
        label = StringResource.forString("")
      ),
      icon = resources.theme.images.icons.nutritionalInformation
    )

    // The NutritionalInformation builder id separates this card from the FoodLog count card
    // produced above.
    return listOf(
      HistoryItem.card(
        contentType = HistoryCardContentType.SingleColumnData,
        builderId = HistoryBuilder.NutritionalInformation,
        viewModel = HistoryCardViewModel(
          title = Strings.History.NutritionalInformation.title, content = cardContent
        )
      )
    )
  }
}
