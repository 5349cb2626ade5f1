/*
 * Turns feeding measurements into one number each, either volume or duration depending on the
 * mutable dataType field, and totals them per task. Tube and bottle feedings decode as Feeding,
 * breast feedings as BreastFeeding. A decode failure is logged and yields null, so that reading
 * drops out of the task total.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.Feeding
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JsonMapper

class FeedingHistorySummarizer(private val jsonMapper: JsonMapper) : BaseHistorySummarizer(
    requiredTasks = TaskType.logFeeding,
    requiredMeasurement = setOf(MeasurementType.tubeFeeding, MeasurementType.bottleFeeding, MeasurementType.breastFeeding),
) {
    /**
     * This is read on every call, so changing it switches all later results between volume and
     * duration.
     */
    var dataType: DataType = DataType.Volume

    override fun getValueForMeasurement(measurement: Measurement): Double? {
        val json = measurement.json ?: return null
        return when (measurement.type.knownOrNull) {
            MeasurementType.tubeFeeding, MeasurementType.bottleFeeding -> try {
                val feeding = Feeding.decodeFromJsonNode(json, jsonMapper)
                with(feeding) {
                    when (dataType) {
                        DataType.Volume -> actualVolume
                        // A missing duration stays null rather than becoming 0.
                        DataType.Duration -> duration?.toDouble()
                    }
                }
            } catch (t: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", t)
                null
            }
            MeasurementType.breastFeeding -> try {
                val feeding = BreastFeeding.decodeFromJsonNode(json, jsonMapper)
                with(feeding) {
                    when (dataType) {
                        // Breast feedings carry no volume here, so they drop out of volume totals.
                        DataType.Volume -> null
                        // A missing side counts as 0, so left 300 and right null give 300.0, and
                        // both missing give 0.0, not null.
                        DataType.Duration -> ((leftDuration?.toDouble() ?: 0.0) + (rightDuration?.toDouble() ?: 0.0))
                    }
                }
            } catch (t: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", t)
                null
            }
            else -> null
        }
    }

    override fun getValueForMeasurementsInTask(task: Task): Double? {
        // Null readings are skipped, and a task with none left sums to 0.0 rather than null.
        return task.measurements
            .filter(measurementFilter)
            .mapNotNull { getValueForMeasurement(it) }
            .sum()
    }

    enum class DataType {
        Volume,
        Duration,
    }
}
