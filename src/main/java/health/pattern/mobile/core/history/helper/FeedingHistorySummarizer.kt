/*
 * Turns feeding measurements into numbers for history summaries. Tube and bottle feedings are
 * decoded as Feeding data and breast feedings as BreastFeeding data. The mutable dataType decides
 * whether volume or duration is read. getValueForMeasurementsInTask keeps only a task's feeding
 * measurements, gets a value for each through getValueForMeasurement, drops the nulls and sums the
 * rest. dataType is read on every call, so set it before summarizing; changing it between calls
 * changes later results.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.Feeding
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JsonMapper

class FeedingHistorySummarizer(
    private val jsonMapper: JsonMapper,
) : BaseHistorySummarizer(
    TaskType.logFeeding,
    setOf(
        MeasurementType.tubeFeeding,
        MeasurementType.bottleFeeding,
        MeasurementType.breastFeeding
    )
) {
    /**
     * Chooses which quantity getValueForMeasurement extracts from a feeding.
     */
    enum class DataType {
        Volume,
        Duration,
    }

    /**
     * Shared mutable state that starts as Volume and stays in force until reassigned.
     */
    var dataType = DataType.Volume

    /**
     * Returns null if the JSON is missing, the type is unknown or not a feeding type, decoding
     * fails, or the chosen field is absent.
     */
    override fun getValueForMeasurement(measurement: Measurement): Double? {
        val json = measurement.json ?: return null
        return when (measurement.type.knownOrNull) {
            MeasurementType.tubeFeeding, MeasurementType.bottleFeeding -> {
                // A decoding error is logged and turned into null, and the elvis return exits the
                // whole function rather than throwing.
                val feeding = runCatching { Feeding.decodeFromJsonNode(json, jsonMapper) }
                    .onFailure { defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", it) }
                    .getOrNull()
                    ?: return null
                when (dataType) {
                    DataType.Volume -> feeding.actualVolume
                    DataType.Duration -> feeding.duration?.toDouble()
                }
            }
            MeasurementType.breastFeeding -> {
                val feeding = runCatching { BreastFeeding.decodeFromJsonNode(json, jsonMapper) }
                    .onFailure { defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", it) }
                    .getOrNull()
                    ?: return null
                when (dataType) {
                    DataType.Duration -> {
                        // A missing side counts as zero, so left 300 with no right gives 300.0.
                        // Both missing gives 0.0, not null.
                        val left = feeding.leftDuration?.toDouble() ?: 0.0
                        val right = feeding.rightDuration?.toDouble() ?: 0.0
                        left + right
                    }
                    // Breast feeding carries no volume
                    DataType.Volume -> null
                }
            }
            else -> null
        }
    }

    /**
     * Example: a bottle feeding of 120 in Volume mode, a tube feeding without a volume and a
     * breast feeding together give 120.0. A task with no feeding values sums to 0.0, never null.
     */
    override fun getValueForMeasurementsInTask(task: Task): Double? = task.measurements
        .filter {
            it.type.isOneOf(measurementTypes)
        }
        .mapNotNull {
            getValueForMeasurement(it)
        }
        .sum()
}
