/*
 * Builds one bar-chart history card showing, for each recent day, how the exercises of the
 * configured type were split between completed, failed and still-pending. Tasks that ask for
 * several exercises are kept when they contain at least one exercise of that type. They are
 * grouped by day, and each day's counts become three fractions that sum to 1. Those fractions
 * become the bar segments, coloured in the same order as the style's segment colours. Nothing is
 * produced when no task matches.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Bar.DataPoint
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate

class ExerciseChartHistoryItemProducer(
    private val exerciseType: ExerciseType,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext) = buildList {

        // A task qualifies only if its type matches doMultipleExercises and at least one of its
        // exercises matches exerciseType; null params count as having no exercises.
        val tasks = context.tasks.filter { task ->
            task.type.matches(TaskType.doMultipleExercises) &&
                    (task.params?.exercises ?: emptyList()).any { instance ->
                        instance.type.matches(exerciseType)
                    }
        }
        if (tasks.isEmpty()) return@buildList

        val today: LocalDate = Now.asLocalDate()
        // Each entry holds the tasks for one day, ordered from the oldest day to today, so list
        // index 0 is the left-most bar.
        val tasksByDay: List<List<Task>> = today.minusDays(DAY_COUNT.toLong()).allDaysUntil(today).map { day ->
            tasks.filter { task -> task.isForDay(day) }
        }

        val chartValues: List<List<Double>> = tasksByDay.map { tasks ->
            var completedValue = 0
            var failedValue = 0
            var pendingValue = 0

            for (task in tasks) {
                val exerciseInstances = task.params?.exercises ?: emptyList()
                val relevantInstances = exerciseInstances.filter { instance ->
                    instance.type.matches(exerciseType)
                }
                val status = task.status.knownOrNull
                // Tasks whose status is not a known value are skipped entirely and add nothing to
                // any segment.
                if (relevantInstances.isEmpty() || status == null) continue

                // A measurement counts as done only if it decodes as ExerciseDone and its
                // userExerciseUuid matches one of this task's relevant instances. A decode failure
                // is logged when a logger is set and then counts as not done.
                val exercisesDone: List<Measurement> = task.measurements
                    .filter { measurement -> measurement.type.matches(MeasurementType.exerciseDone) }
                    .filter { measurement ->
                        measurement.json?.let { json ->
                            val exerciseDone: ExerciseDone? = try {
                                ExerciseDone.decodeFromJsonNode(json, resources.jsonMapper)
                            } catch (error: Throwable) {
                                defaultLogger?.log(
                                    this@ExerciseChartHistoryItemProducer,
                                    LogLevel.Error,
                                    "Could not decode measurement data",
                                    error,
                                )
                                null
                            }
                            exerciseDone != null && relevantInstances.any { instance ->
                                instance.userExerciseUuid == exerciseDone.userExerciseUuid
                            }
                        } == true
                    }

                val completedExercises: Int = exercisesDone.size
                // Clamped so that extra done measurements cannot give a negative count. With 3
                // relevant instances and 2 done, remaining is 1.
                val remainingExercises: Int = (relevantInstances.size - completedExercises).coerceAtLeast(0)
                completedValue += completedExercises

                when (status) {
                    // Remaining exercises on a completed task are not added to any segment.
                    TaskStatus.completed -> {}
                    TaskStatus.failed, TaskStatus.expired, TaskStatus.refused -> {
                        failedValue += remainingExercises
                    }
                    else -> {
                        pendingValue += remainingExercises
                    }
                }
            }

            // Segments per day: completed, failed, remaining share
            val chartValues = ArrayList<Double>()
            val totalValue: Int = completedValue + failedValue + pendingValue
            // Example: completed 2, failed 1, pending 1 gives a total of 4 and segments 0.5, 0.25,
            // 0.25. The third value equals pendingValue.
            if (totalValue > 0) {
                val denominator = totalValue.toDouble()
                chartValues.add(completedValue / denominator)
                chartValues.add(failedValue / denominator)
                chartValues.add((totalValue - completedValue - failedValue) / denominator)
            } else {
                // A day with nothing to count shows a full bar in the upcoming colour, not an
                // empty one.
                chartValues.addAll(listOf(0.0, 0.0, 1.0))
            }

            chartValues
        }

        val chartStyle = HistoryChartDataSet.Bar.Style(
            segmentColors = listOf(
                resources.theme.colors.taskCompleted,
                resources.theme.colors.taskFailed,
                resources.theme.colors.taskUpcoming,
            ),
        )
        // The x value is the day index, so bars sit on whole numbers starting at 0.
        val dataPoints: List<DataPoint> = chartValues.mapIndexed { index, segmentValues ->
            DataPoint(index.toDouble(), segmentValues)
        }
        val chartDataSets = listOf(
            HistoryChartDataSet.Bar(
                style = chartStyle,
                dataPoints = dataPoints,
            ),
        )
        // The x range from -0.5 to size - 0.5 leaves half a bar of margin at each end. The y range
        // 0 to 1 fits the fractional segments.
        val chartCard: ChartCardContentViewModel = ChartCardContentViewModel(
            dataSets = chartDataSets,
            minX = -0.5,
            maxX = dataPoints.size - 0.5,
            xAxisLabelCount = 0,
            minY = 0.0,
            maxY = 1.0,
            yAxisLabelCount = 0,
            dateIndicatorText = resources.formatters.date.dateRelativeUpToOneDay.format(today),
        )

        add(
            HistoryItem.card(
                HistoryCardContentType.Chart,
                null,
                HistoryCardViewModel(
                    title = Strings.History.Exercises.Chart.title,
                    subtitle = Strings.History.Common.lastThirtyDays,
                    content = chartCard,
                ),
            )
        )
    }

    companion object {

        private const val DAY_COUNT: Int = 30
    }
}
