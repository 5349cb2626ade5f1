/*
 * Builds the top card for one exercise type from doMultipleExercises tasks that include at least
 * one exercise of that type. The current week from TasksByWeekAggregator is walked day by day. For
 * each task scheduled for a day, the matching exercises are counted as due. Decoded exerciseDone
 * measurements with a matching userExerciseUuid are counted as completed, and their durations are
 * summed. The first column shows fully completed days out of days with exercises. The second shows
 * the average done duration for cardio and mindfulness, or the share of completed exercises for
 * other types.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.exercisesTitleString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds

/**
 * Top card for an exercise type that summarizes completed days and average completion for the last 7 days.
 */
class ExerciseHistoryItemProducer(
    private val exerciseType: ExerciseType,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()

    /**
     * Tasks whose params or exercises are null count as having no exercises and are dropped by the
     * filter.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Get tasks of the specified type
        val exerciseTasks = context.tasks.filter { task ->
            task.type.matches(TaskType.doMultipleExercises) && (task.params?.exercises ?: emptyList()).any { it.type.matches(exerciseType) }
        }

        if (exerciseTasks.isEmpty()) {
            return emptyList()
        }

        // Aggregate tasks by week
        val weeks = weekAggregator.aggregateTasks(exerciseTasks, 1)
        // Only the latest week is requested, so weeks[0] is taken as the current week.
        val currentWeek = weeks[0]

        // Calculate completion statistics for the last week
        var totalExercisesInWeek = 0
        var completedExercisesInWeek = 0
        // Summed only over counted done measurements and divided by their count below; a missing
        // duration adds 0 but still counts in the divisor.
        var totalCompletionTimeInWeek = 0.0

        var completedDaysInWeek = 0
        var daysWithExercisesInWeek = 0

        // Calculate daily completion statistics
        for (day in currentWeek.days) {
            var totalTasksInDay = 0
            var completedTasksInDay = 0

            // Count exercises for this day
            for (task in currentWeek.tasks) {
                // Recomputed for each day and task; only exercises of exerciseType count, so other
                // exercises in the same task are ignored.
                val exercises = (task.params?.exercises ?: emptyList()).filter { it.type.matches(exerciseType) }
                // A task that isForDay on several days of the week adds its exercises and done
                // measurements on each of those days.
                if (task.isForDay(day) && exercises.isNotEmpty()) {
                    totalTasksInDay += exercises.size
                    // The set is new for each task and day, so the same uuid is counted at most
                    // once per task per day.
                    val countedExerciseUuids = mutableSetOf<Any?>()

                    // Count completed exercises
                    for (measurement in task.measurements) {
                        val json = measurement.json
                        if (measurement.type.matches(MeasurementType.exerciseDone) && json != null) {
                            try {
                                // Decoding uses the jsonMapper from resources and may throw on
                                // malformed data, which the catch below handles.
                                val measuredExercise = ExerciseDone.decodeFromJsonNode(json, resources.jsonMapper)
                                // A measurement counts only if its userExerciseUuid matches an
                                // exercise of this type in the same task. Each exercise counts
                                // once, so a second done measurement for one exercise adds
                                // nothing to the count or the durations.
                                if (exercises.any { it.userExerciseUuid == measuredExercise.userExerciseUuid } &&
                                    countedExerciseUuids.add(measuredExercise.userExerciseUuid)
                                ) {
                                    completedTasksInDay++
                                    totalCompletionTimeInWeek += measuredExercise.duration?.toDouble() ?: 0.0
                                }
                            } catch (e: Throwable) {
                                // A measurement that fails to decode is logged and skipped, which
                                // leaves its exercise uncounted, so the day cannot be completed
                                // through it.
                                defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                            }
                        }
                    }
                }
            }

            // Update weekly statistics
            val isDayCompleted = totalTasksInDay > 0 && completedTasksInDay == totalTasksInDay
            // Example: a day with 3 matching exercises and 2 done counts toward days with
            // exercises but not toward completed days; a day with none counts toward neither.
            if (totalTasksInDay > 0) {
                daysWithExercisesInWeek++
                if (isDayCompleted) {
                    completedDaysInWeek++
                }
            }

            totalExercisesInWeek += totalTasksInDay
            completedExercisesInWeek += completedTasksInDay
        }

        // Days fully completed out of days with exercises
        val dayCompletionStats = StyledString(
            Strings.Common.Label.Completion.styledOutOfDaysCompleted(completedDaysInWeek, daysWithExercisesInWeek),
            resources.theme.typography.card.primaryData,
            resources.theme.typography.card.primaryDataEmphasized,
        )

        // Average completion time for cardio and mindfulness exercises, completion percentage otherwise
        val data2Average: StyledString
        val data2Footer: StringResource
        when (exerciseType) {
            ExerciseType.cardio, ExerciseType.mindfulness -> {
                // Example: two done exercises lasting 600 and 900 seconds give 750; with no
                // completions the average is 0. toLong drops any fraction of a second.
                val averageCompletionTime = if (completedExercisesInWeek > 0) totalCompletionTimeInWeek / completedExercisesInWeek else 0.0
                data2Average = StyledString(
                    resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(averageCompletionTime.toLong())),
                    resources.theme.typography.card.secondaryData,
                    resources.theme.typography.card.secondaryDataEmphasized,
                )
                data2Footer = Strings.History.Common.sevenDayAverage
            }
            else -> {
                // Example: 3 completed out of 4 gives 0.75, shown as 75 percent after scaling by
                // 100.
                val completedPercentage = if (totalExercisesInWeek > 0) completedExercisesInWeek.toDouble() / totalExercisesInWeek else 0.0
                data2Average = StyledString(
                    Strings.Common.Value.styledPercent(completedPercentage * 100),
                    resources.theme.typography.card.secondaryData,
                    resources.theme.typography.card.secondaryDataEmphasized,
                )
                // Both branches use the same footer; only the value and its format differ.
                data2Footer = Strings.History.Common.sevenDayAverage
            }
        }

        val data = TwoColumnDataCardContentViewModel.Data(
            text = dayCompletionStats,
            footer = Strings.History.Common.sevenDayAdherence,
        )

        val data2 = TwoColumnDataCardContentViewModel.Data(
            text = data2Average,
            footer = data2Footer,
        )

        val contentViewModel = TwoColumnDataCardContentViewModel(
            status = null,
            data1 = data,
            data2 = data2,
            customImage = resources.theme.images.icons.exercise(exerciseType),
            null,
            banner = null,
        )

        val cardViewModel = HistoryCardViewModel(
            title = exerciseType.exercisesTitleString,
            null,
            content = contentViewModel,
        )

        // The card id includes the exercise type, so each type gets its own card.
        return listOf(HistoryItem.card(id = HistoryBuilder.Exercise(exerciseType), type = HistoryCardContentType.TwoColumnData, data = cardViewModel))
    }
}
