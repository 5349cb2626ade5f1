/*
 * Provides shared summaries of task measurements for subclasses that fix a task type and a set of
 * measurement types. A null taskType accepts tasks of any type. Each summary reads numbers through
 * getValueForMeasurement, so a subclass that overrides it changes the average, the per-day
 * grouping and the latest values together. The summaries keep different rules:
 * summarizeMeasurements and summarizeMeasurementsPerDay drop zero values and by default skip
 * non-terminal tasks, while getLatestMeasurementValues checks neither.
 */
package health.pattern.mobile.core.history.helper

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
    protected val taskType: TaskType?,
    protected val measurementTypes: Set<MeasurementType>,
) {
    constructor(taskType: TaskType?, measurementType: MeasurementType) : this(taskType, setOf(measurementType))

    data class MeasurementValue(
        val startTime: Instant,
        val value: Double,
        val original: Measurement
    )

    /**
     * Default reading is userValue; subclasses override this to use another field or unit.
     */
    open fun getValueForMeasurement(measurement: Measurement): Double? =
        measurement.userValue

    /**
     * Only the first measurement of a matching type in the task counts, even when the task holds
     * several.
     */
    open fun getValueForMeasurementsInTask(task: Task): Double? {
        val measurement = task.measurements.firstOrNull {
            it.type.isOneOf(measurementTypes)
        }
        return measurement?.let { getValueForMeasurement(it) }
    }

    /**
     * Returns a Triple of average, minimum and maximum, or null when no terminal matching task has
     * a positive value.
     */
    fun summarizeMeasurements(
        tasks: List<Task>,
    ): Triple<Double, Double, Double>? {
        var total = 0.0
        var count = 0
        // Starts at the largest Double so the first positive amount always replaces it.
        var min = Double.MAX_VALUE
        // Starting at zero works because only amounts above zero reach this update.
        var max = 0.0
        tasks.forEach { task ->
            if (task.isTerminal) {
                if (taskType == null || task.type.matches(taskType)) {
                    // A missing value becomes 0.0, so it is skipped together with zero and
                    // negative amounts.
                    val amount = getValueForMeasurementsInTask(task) ?: 0.0
                    if (amount > 0.0) {
                        total += amount
                        count++
                        min = min(min, amount)
                        max = max(max, amount)
                    }
                }
            }
        }
        return if (count > 0) {
            // Example: amounts 2.0, 0.0 and 4.0 count only 2.0 and 4.0, giving (3.0, 2.0, 4.0).
            Triple(total / count, min, max)
        } else {
            null
        }
    }

    /**
     * Unlike summarizeMeasurements, every matching measurement in a task is kept, not just the
     * first.
     */
    fun summarizeMeasurementsPerDay(
        tasks: List<Task>,
        terminalOnly: Boolean = true,
    ): Map<LocalDate, List<MeasurementValue>> {
        val map = mutableMapOf<LocalDate, MutableList<MeasurementValue>>()
        tasks.forEach { task ->
            if (!terminalOnly || task.isTerminal) {
                if (taskType == null || task.type.matches(taskType)) {
                    task.measurements.filter { it.type.isOneOf(measurementTypes) }
                        .forEach { measurement ->
                            val value = getValueForMeasurement(measurement)
                            // Only null and exactly zero are dropped here; negative values are
                            // kept, unlike in summarizeMeasurements.
                            if (value != null && value != 0.0) {
                                // Days are keyed by each measurement's own start time, not by
                                // anything on the task.
                                val localDate = measurement.startTime.toLocalDate()
                                map
                                    .getOrPut(localDate) {
                                        mutableListOf()
                                    }
                                    .add(MeasurementValue(measurement.startTime, value, measurement))
                            }
                        }
                }
            }
        }
        return map
    }

    /**
     * Returns null when no matching measurement is found or the newest one has no value.
     */
    fun getLatestMeasurementValue(
        tasks: List<Task>,
    ): MeasurementValue? =
        getLatestMeasurementValues(tasks, 1).firstOrNull()

    fun getLatestMeasurementValues(
        tasks: List<Task>,
        limit: Int,
    ): List<MeasurementValue> {
        // Ignores terminal state; limit is applied before values are read, so
        // measurements without a value make the result shorter than limit.
        return tasks
            .filter { task -> taskType == null || task.type.matches(taskType) }
            .flatMap { task -> task.measurements }
            .filter { measurement -> measurement.type.isOneOf(measurementTypes) }
            .sortedByDescending { measurement -> measurement.startTime }
            .take(limit)
            .mapNotNull { measurement ->
                val value = getValueForMeasurement(measurement)
                if (value != null) {
                    MeasurementValue(measurement.startTime, value, measurement)
                } else {
                    null
                }
            }
    }
}
