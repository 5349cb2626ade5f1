/*
 * Averages blood pressure readings over terminal checkBP tasks.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now

class BloodPressureHistorySummarizer {

    fun averageBloodPressure(tasks: List<Task>): BloodPressure? {
        var systolicSum = 0.0
        var diastolicSum = 0.0
        var count = 0

        // Tasks whose measurements do not yield a BloodPressure are skipped and not counted.
        tasks.filter { it.isTerminal() && it.type.matches(TaskType.checkBP) }.forEach { task ->
            val bp = BloodPressure.fromMeasurements(task.measurements) ?: return@forEach
            systolicSum += bp.systolic
            diastolicSum += bp.diastolic
            count += 1
        }

        return if (count > 0) {
            // Each side is averaged on its own, so 120/80 and 130/90 give 125/85; the time stamp
            // is the current instant, not that of any reading.
            BloodPressure(systolicSum / count, diastolicSum / count, Now.asInstant(), null)
        } else {
            null
        }
    }
}
