/*
 * Averages blood pressure readings from finished checkBP tasks into a single BloodPressure value.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now

class BloodPressureHistorySummarizer {

    /**
     * Systolic and diastolic are averaged separately over terminal checkBP tasks whose
     * measurements give a BloodPressure, e.g. 120/80 and 130/90 give 125/85; null means no such
     * task.
     */
    fun averageBloodPressure(
        tasks: List<Task>,
    ): BloodPressure? {
        var totalSystolic = 0.0
        var totalDiastolic = 0.0
        var count = 0
        tasks.forEach { task ->
            if (task.isTerminal) {
                if (task.type.matches(TaskType.checkBP)) {
                    val bloodPressure = BloodPressure.fromMeasurements(task.measurements)
                    if (bloodPressure != null) {
                        totalSystolic += bloodPressure.systolic
                        totalDiastolic += bloodPressure.diastolic
                        count++
                    }
                }
            }
        }
        return if (count > 0) {
            BloodPressure(
                totalSystolic / count,
                totalDiastolic / count,
                Now.asInstant(),
                null
            )
        } else {
            null
        }
    }
}
