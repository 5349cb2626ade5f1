/*
 * Reduces lists of tasks to values of one kind of measurement: an average with bounds, values
 * grouped by day, or the newest values. Subclasses pick the task and measurement types through the
 * constructors and can override how a value is read from a measurement. Every summary method goes
 * through taskFilter, measurementFilter and getValueForMeasurement.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import kotlin.math.max
import kotlin.math.min

abstract class BaseHistorySummarizer(
    protected val taskFilter: (Task) -> Boolean,
    protected val measurementFilter: (Measurement) -> Boolean,
) {
    /**
     * A null taskType lets every task through, so only the measurement types narrow the data.
     */
    constructor(taskType: TaskType?, measurementTypes: Set<MeasurementType>)
        : this(
            taskFilter = { task -> taskType == null || task.type.matches(taskType) },
            measurementFilter = { measurement -> measurement.type.isOneOf(measurementTypes) }
        )

    constructor(taskType: TaskType?, measurementType: MeasurementType)
        : this(taskType, setOf(measurementType))

    data class MeasurementValue(
        val startTime: Instant,
        val value: Double,
        val original: Measurement,
    )

    open fun getValueForMeasurement(measurement: Measurement): Double? = measurement.userValue

    /**
     * Only the first matching measurement in the task is read, even if the task holds several.
     */
    open fun getValueForMeasurementsInTask(task: Task): Double? {
        val measurement = task.measurements.firstOrNull(measurementFilter) ?: return null
        return getValueForMeasurement(measurement)
    }

    /**
     * Returns the average, minimum and maximum of the positive values from terminal tasks;
     * missing, zero and negative values are skipped, which is why max can start at zero. Example:
     * values 2.0, null and 4.0 give (3.0, 2.0, 4.0).
     */
    fun summarizeMeasurements(tasks: List<Task>): Triple<Double, Double, Double>? {
        var count = 0
        var sum = 0.0
        var min = Double.MAX_VALUE
        var max = 0.0

        tasks.filter { it.isTerminal() && taskFilter(it) }.forEach { task ->
            val value = getValueForMeasurementsInTask(task) ?: 0.0
            if (value > 0.0) {
                sum += value
                count += 1
                min = min(min, value)
                max = max(max, value)
            }
        }

        return if (count > 0) {
            Triple(sum / count, min, max)
        } else {
            null
        }
    }

    // By default, include only tasks that have completed.
    fun summarizeMeasurementsPerDay(tasks: List<Task>, terminalOnly: Boolean = true): Map<LocalDate, List<MeasurementValue>> {
        val result = mutableMapOf<LocalDate, MutableList<MeasurementValue>>()
        tasks
            .filter { task -> taskFilter(task) && (!terminalOnly || task.isTerminal()) }
            .forEach { task ->
                task.measurements.filter(measurementFilter).forEach { measurement ->
                    val value = getValueForMeasurement(measurement)
                    // Unlike summarizeMeasurements, every matching measurement in a task counts
                    // here, and negative values are kept; only null and zero are dropped.
                    if (value != null && value != 0.0)
                        result.getOrPut(toLocalDate(measurement.startTime)) { mutableListOf() }
                            .add(MeasurementValue(measurement.startTime, value, measurement))
                }
            }
        return result
    }

    fun getLatestMeasurementValue(tasks: List<Task>): MeasurementValue? {
        return getLatestMeasurementValues(tasks, 1).firstOrNull()
    }

    /**
     * Terminal status is not checked here. The limit is applied before null values are dropped, so
     * the list can be shorter than limit.
     */
    fun getLatestMeasurementValues(tasks: List<Task>, limit: Int): List<MeasurementValue> {
        return tasks
            .filter(taskFilter)
            .flatMap { it.measurements }
            .filter(measurementFilter)
            .sortedByDescending { it.startTime }
            .take(limit)
            .mapNotNull { m -> getValueForMeasurement(m)?.let { MeasurementValue(m.startTime, it, m) } }
    }
}
