/*
 * Summarizes logged workouts by pairing the logWorkout task type with workout summary
 * measurements, valuing each by how long it lasted.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.durationBetween

class WorkoutHistorySummarizer :
    BaseHistorySummarizer(TaskType.logWorkout, MeasurementType.workoutSummary) {

    override fun getValueForMeasurement(measurement: Measurement): Double {
        // The value is the span from start to end time, taken through its seconds property; a
        // 30-minute workout gives 1800.0.
        val duration = durationBetween(measurement.startTime, measurement.endTime)
        return duration.seconds.toDouble()
    }
}
