/*
 * Groups blood-oxygen readings by calendar day and pairs each reading with its task's minimum
 * threshold. Tasks must pass taskFilter, and by default must also be terminal. Each matching
 * measurement is read through getValueForMeasurement, and the reading is filed under the local
 * date of its start time.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.LocalDate

class SpO2HistorySummarizer : BaseHistorySummarizer(
    requiredTasks = TaskType.checkSpO2,
    requiredMeasurement = MeasurementType.bloodOxygen,
) {
    data class MeasurementAndThresholdValue(
        val value: Double,
        val minThreshold: Double
    )

    /**
     * Passing terminalOnly as false also admits tasks that are not terminal.
     */
    fun summarizeMeasurementsAndThresholdPerDay(tasks: List<Task>, terminalOnly: Boolean = true): Map<LocalDate, List<MeasurementAndThresholdValue>> {
        return buildMap<LocalDate, MutableList<MeasurementAndThresholdValue>> {
            tasks.forEach { task ->
                if (taskFilter(task) && (!terminalOnly || task.isTerminal)) {
                    // Null readings and readings of exactly 0.0 are skipped, so values 97.0 and
                    // 0.0 on the same day give one entry.
                    task.measurements.filter(measurementFilter).forEach { measurement ->
                        getValueForMeasurement(measurement)?.let { value ->
                            if(value != 0.0) {
                                val key = measurement.startTime.toLocalDate()
                                // The list is created on a day's first reading, and entries keep
                                // task-then-measurement order. A missing params or threshold is
                                // stored as minThreshold 0.0.
                                getOrPut(key) { mutableListOf() }.add(
                                    MeasurementAndThresholdValue(
                                        value, task.params?.threshold ?: 0.0
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
