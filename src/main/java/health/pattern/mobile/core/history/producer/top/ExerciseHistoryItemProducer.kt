/*
 * Builds a two-column card that sums up one exercise type over the latest week of multi-exercise
 * tasks. A task is kept only when its params hold at least one exercise of that type. The kept
 * tasks are bucketed by TasksByWeekAggregator and then walked day by day. The walk counts assigned
 * exercises, completed ones from decoded ExerciseDone measurements, and their durations. The first
 * column shows fully completed days out of active days. The second shows an average duration for
 * mindfulness and cardio, or a completion percentage for other types.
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
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds

class ExerciseHistoryItemProducer(
  private val exerciseType: ExerciseType,
  resources: HistoryResources,
) : HistoryItemProducer(resources) {

  private val weekAggregator = TasksByWeekAggregator()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val exerciseTasks = context.tasks.filter { task ->
      if (!task.type.matches(TaskType.doMultipleExercises)) return@filter false
      val exercises = task.params?.exercises.orEmpty()
      exercises.isNotEmpty() && exercises.any { it.type.matches(exerciseType) }
    }

    if (exerciseTasks.isEmpty()) return emptyList()

    // ----------------------------------------------------
    //  Weekly stats (from past 1 week)
    // ----------------------------------------------------
    val lastWeek = weekAggregator.aggregateTasks(exerciseTasks, 1)[0]

    var completedDays = 0
    var activeDays = 0
    var totalTasksAssigned = 0
    var totalTasksCompleted = 0
    var totalDurationSeconds = 0.0

    // A day counts as active when any matching exercise is assigned to it, and as complete only
    // when every one of them was done; e.g. 2 assigned and 1 done makes the day active but not
    // complete.
    for (day in lastWeek.days) {
      var assignedThisDay = 0
      var completedThisDay = 0

      lastWeek.tasks.forEach { task ->
        val taskExercises = task.params?.exercises.orEmpty().filter { it.type.matches(exerciseType) }
        // Only exercises of this producer's type count toward the day, so a task with 3 exercises
        // of which 1 matches adds 1 to assignedThisDay.
        if (task.isForDay(day) && taskExercises.isNotEmpty()) {
          assignedThisDay += taskExercises.size
          // Created fresh for each task on each day, so duplicates are removed only within one
          // task's measurements for that day, not across tasks or days.
          val countedExerciseUuids = mutableSetOf<String?>()

          task.measurements.forEach { m ->
            val json = m.json
            if (m.type.matches(MeasurementType.exerciseDone) && json != null) {
              // A measurement that fails to decode is logged and skipped, and the card is still
              // built from the rest.
              val exerciseDone = try {
                ExerciseDone.decodeFromJsonNode(json, resources.jsonMapper)
              } catch (e: Throwable) {
                defaultLogger?.log(this@ExerciseHistoryItemProducer, LogLevel.Error, "Could not decode measurement data", e)
                null
              }
              // Each exercise counts once, so a repeated entry for one exercise adds nothing to
              // completedThisDay or the duration.
              if(exerciseDone != null && taskExercises.any { it.userExerciseUuid == exerciseDone.userExerciseUuid } && countedExerciseUuids.add(exerciseDone.userExerciseUuid)){
                completedThisDay++
                totalDurationSeconds += exerciseDone.duration?.toDouble() ?: 0.0
              }
            }
          }
        }
      }

      // Days with nothing assigned are neither active nor complete, so they don't count against
      // the completed-days figure.
      if (assignedThisDay > 0) {
        activeDays++
        if (completedThisDay == assignedThisDay) completedDays++
      }

      totalTasksAssigned += assignedThisDay
      totalTasksCompleted += completedThisDay
    }

    // ----------------------------------------------------
    //  Build TwoColumnDataCardContentViewModel
    // ----------------------------------------------------
    val primaryData = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        string = resources.strings.common.styledDayCompletion(completedDays, activeDays),
        baseStyle = resources.theme.typography.card.primaryData,
        namedStyle = resources.theme.typography.card.primaryDataEmphasized
      ),
      detail = resources.strings.common.sevenDayAdherence
    )

    val secondaryData = when (exerciseType) {
      ExerciseType.mindfulness,
      ExerciseType.cardio,
        -> {
        // The average is per completed exercise, not per day: 600 and 300 seconds over 2
        // completions give 450 seconds. toLong truncates the result to whole seconds before
        // formatting.
        val avgDuration = if (totalTasksCompleted > 0) {
          totalDurationSeconds / totalTasksCompleted.toDouble()
        } else {
          0.0
        }
        TwoColumnDataCardContentViewModel.Data(
          data = StyledString(
            string = resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(avgDuration.toLong())),
            baseStyle = resources.theme.typography.card.secondaryData,
            namedStyle = resources.theme.typography.card.secondaryDataEmphasized
          ),
          detail = resources.strings.common.sevenDayAverage
        )
      }
      else -> {
        // Ratio of completed to assigned exercises across the week, scaled to percent below: 3 of
        // 4 gives 0.75 and shows 75 percent, and a week with nothing assigned shows 0.
        val avgAdherence = if (totalTasksAssigned > 0) {
          totalTasksCompleted.toDouble() / totalTasksAssigned.toDouble()
        } else {
          0.0
        }
        TwoColumnDataCardContentViewModel.Data(
          data = StyledString(
            string = resources.strings.common.styledPercentValue(avgAdherence * 100),
            baseStyle = resources.theme.typography.card.secondaryData,
            namedStyle = resources.theme.typography.card.secondaryDataEmphasized
          ),
          detail = resources.strings.common.sevenDayAverage
        )
      }
    }

    // No status arrow is set, since only one week is computed and there is no earlier period to
    // compare against.
    val card = HistoryItem.card(
      cardType = HistoryCardContentType.TwoColumnData,
      drillDown = HistoryBuilder.Exercise(exerciseType),
      viewModel = HistoryCardViewModel(
        resources.strings.exercises.title(exerciseType),
        null,
        dataViewModel = TwoColumnDataCardContentViewModel(
          status = null,
          first = primaryData,
          second = secondaryData,
          image = resources.theme.images.icons.exercise(exerciseType),
          timestamp = null,
          banner = null
        )
      )
    )

    return listOf(card)
  }
}
