/*
 * Builds one chart card showing, for each day from thirty days before today up to today, how the
 * exercises of one type inside multiple-exercise tasks split into done, declined and still open.
 * Tasks are first narrowed to those holding a matching exercise. Each day's per-exercise tallies
 * are then turned into three fractions, and each day becomes one stacked bar. Those bars are
 * wrapped in a card titled for exercises. If no task qualifies, no card is produced at all.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseInstance
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate

/**
 * exerciseType picks which exercise instances are counted. The passed resources supply the JSON
 * mapper, theme colors, strings and the date formatter used below.
 */
internal class ExerciseChartHistoryItemProducer(
    private val exerciseType: ExerciseType,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A task is kept only when its type matches doMultipleExercises and at least one of its
        // exercises matches exerciseType. Null params count as no exercises.
        val inputTasks: List<Task> = buildList {
            for (task in context.tasks) {
                if (!task.type.matches(TaskType.doMultipleExercises)) {
                    continue
                }

                val instances: List<ExerciseInstance> =
                    task.params?.exercises ?: emptyList()
                if (instances.isEmpty()) {
                    continue
                }

                if (instances.any { it.type.matches(exerciseType) }) {
                    add(task)
                }
            }
        }

        // Without a qualifying task the chart is skipped entirely rather than drawn as a row of
        // empty days.
        if (inputTasks.isEmpty()) {
            return emptyList()
        }

        // Holds one entry per day in day order, each made of three fractions: done, declined, then
        // remaining.
        val dataValues: MutableList<List<Double>> = mutableListOf()

        val today: LocalDate = Now.asLocalDate()
        val firstDay: LocalDate = today.minusDays(30L)
        for (day in firstDay.allDaysUntil(today)) {
            var numberOfTasksDoneForTheDay = 0
            var numberOfTasksDeclinedForTheDay = 0
            var numberOfTasksNotDoneForTheDay = 0
            // The daily counters add up exercise counts from every task for the day, not task
            // counts.
            for (task in inputTasks) {
                val instances: List<ExerciseInstance> =
                    task.params?.exercises ?: emptyList()
                val filteredInstances: List<ExerciseInstance> = instances
                    .filter { it.type.matches(exerciseType) }
                val majorStatus = task.status.knownOrNull
                // A task is skipped when it is not for this day, has no matching exercise, or
                // knownOrNull gives no status.
                if (!task.isForDay(day) || filteredInstances.isEmpty() || majorStatus == null) {
                    continue
                }

                // Count the exercise-done measurements that belong to one of the matching exercises
                val numberOfExercisesDone = task.measurements
                    .filter { measurement ->
                        val json = measurement.json
                        if (!measurement.type.matches(MeasurementType.exerciseDone) || json == null) {
                            return@filter false
                        }
                        // A measurement that fails to decode is logged and left uncounted, so one
                        // bad record does not stop the chart.
                        val exerciseDone: ExerciseDone? = try {
                            ExerciseDone.decodeFromJsonNode(json, resources.jsonMapper)
                        } catch (e: Throwable) {
                            defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                            null
                        }
                        // A measurement counts only if its userExerciseUuid equals that of one of
                        // this task's matching exercises. Repeated measurements for the same
                        // exercise each count.
                        exerciseDone != null &&
                            filteredInstances.any { it.userExerciseUuid == exerciseDone.userExerciseUuid }
                    }
                    .size
                // Clamped because repeated measurements can exceed the exercise count: with 2
                // matching exercises and 3 matching measurements, done is 3 and not done becomes 0
                // instead of -1.
                val numberOfExercisesNotDone = (filteredInstances.size - numberOfExercisesDone).coerceAtLeast(0)

                numberOfTasksDoneForTheDay += numberOfExercisesDone
                // Open exercises of a failed, expired or refused task count as declined. Those of
                // a completed task are counted nowhere. Any other status counts them as not done.
                when (majorStatus) {
                    TaskStatus.failed, TaskStatus.expired, TaskStatus.refused -> {
                        numberOfTasksDeclinedForTheDay += numberOfExercisesNotDone
                    }
                    TaskStatus.completed -> {
                        // SKIP
                    }
                    else -> {
                        numberOfTasksNotDoneForTheDay += numberOfExercisesNotDone
                    }
                }
            }

            val dayDataValues: MutableList<Double> = mutableListOf()
            val numberOfTasksForTheDay: Int = numberOfTasksDoneForTheDay +
                numberOfTasksDeclinedForTheDay +
                numberOfTasksNotDoneForTheDay
            // Example: done 2, declined 1, not done 1 gives a total of 4 and fractions 0.5, 0.25
            // and 0.25. The third fraction is the remainder, which equals the not-done share.
            if (numberOfTasksForTheDay > 0) {
                dayDataValues += numberOfTasksDoneForTheDay.toDouble() / numberOfTasksForTheDay
                dayDataValues += numberOfTasksDeclinedForTheDay.toDouble() / numberOfTasksForTheDay
                dayDataValues += (numberOfTasksForTheDay - numberOfTasksDoneForTheDay - numberOfTasksDeclinedForTheDay).toDouble() / numberOfTasksForTheDay
            } else {
                // No tasks for this day
                dayDataValues += listOf(0.0, 0.0, 1.0)
            }
            dataValues += dayDataValues
        }

        // x is the day's position, with 0 for the oldest day, so bars run from oldest to today.
        val dataPoints: List<HistoryChartDataSet.Bar.DataPoint> = dataValues
            .withIndex()
            .map { value ->
                HistoryChartDataSet.Bar.DataPoint(
                    x = value.index.toDouble(),
                    yValues = value.value,
                    label = null,
                )
            }

        // The color order matches the order of yValues: completed for done, failed for declined,
        // upcoming for the rest.
        val dataSets = listOf(
            HistoryChartDataSet.Bar(
                values = dataPoints,
                baseStyle = HistoryChartDataSet.Bar.Style(
                    colors = listOf(
                        resources.theme.colors.taskCompleted,
                        resources.theme.colors.taskFailed,
                        resources.theme.colors.taskUpcoming,
                    ),
                ),
            )
        )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                drillDown = null,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.exercises.chartTitle,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = ChartCardContentViewModel(
                        data = dataSets,
                        xAxisMin = -0.5,
                        xAxisMax = dataPoints.size - 0.5,
                        xAxisLabelCount = 0,
                        yAxisMin = 0.0,
                        yAxisMax = 1.0,
                        yAxisLabelCount = 0,
                        lastValueLabel = resources.formatters.date
                            .dateRelativeUpToOneDay
                            .format(today),
                    ),
                ),
            )
        )
    }
}
