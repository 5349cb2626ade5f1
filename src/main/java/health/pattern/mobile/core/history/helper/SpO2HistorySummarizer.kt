/*
 * Groups bloodOxygen readings by the calendar day they started on. Each reading is paired with the
 * minimum threshold from its checkSpO2 task's params.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.LocalDate

class SpO2HistorySummarizer : BaseHistorySummarizer(TaskType.checkSpO2, MeasurementType.bloodOxygen) {

    data class MeasurementAndThresholdValue(val value: Double, val minThreshold: Double)

    /**
     * A null taskType lets every task through. terminalOnly defaults to true, so tasks that are
     * not terminal are skipped unless false is passed.
     */
    fun summarizeMeasurementsAndThresholdPerDay(
        tasks: List<Task>,
        terminalOnly: Boolean = true
    ): Map<LocalDate, List<MeasurementAndThresholdValue>> =
        buildMap<LocalDate, MutableList<MeasurementAndThresholdValue>> {
            tasks.forEach { task ->
                if (taskType == null || task.type.matches(taskType)) {
                    if (!terminalOnly || task.isTerminal) {
                        task
                            .measurements
                            .filter {
                                it.type.isOneOf(measurementTypes)
                            }
                            .forEach { measurement ->
                                getValueForMeasurement(measurement)?.takeIf {
                                    // Readings with a null or zero value are dropped and never
                                    // reach the map.
                                    it != 0.0
                                }?.let { measurementValue ->
                                    val date = measurement.startTime.toLocalDate()
                                    // Keyed by the measurement's start date, not the task's. A
                                    // task without params or a threshold records 0.0, and readings
                                    // keep the order of their tasks.
                                    getOrPut(date) { mutableListOf() }.add(
                                        MeasurementAndThresholdValue(
                                            value = measurementValue,
                                            minThreshold = task.params?.threshold ?: 0.0
                                        )
                                    )
                                }
                            }
                    }
                }
            }
        }
}
