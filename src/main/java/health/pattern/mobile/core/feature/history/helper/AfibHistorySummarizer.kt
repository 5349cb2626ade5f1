/*
 * Adds up AFib burden measurements across tasks and turns the total into a percentage of the
 * counted days.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.Duration

class AfibHistorySummarizer {

    data class AfibBurden(
        val duration: Duration,
        val count: Int,
    )

    /**
     * Only the first afibBurden measurement of each task is taken; a task lacking one, or whose
     * value is null, adds neither time nor count. The sum is in seconds and toLong truncates any
     * fraction.
     */
    fun totalAfibBurden(tasks: List<Task>): AfibBurden {
        var min = 0.0
        var numTasks = 0

        tasks.forEach { task ->
            task.measurements.firstOrNull {
                it.type.matches(MeasurementType.afibBurden)
            }?.let { measurement ->
                measurement.value?.let { value ->
                    min += value
                    numTasks += 1
                }
            }
        }

        return AfibBurden(durationOfSeconds(min.toLong()), numTasks)
    }

    // Share of the counted days (86400 seconds each) spent in AFib, as a percentage.
    fun afibPercentage(afibBurden: AfibBurden): Double {
        if (afibBurden.count > 0) {
            // Example: 7200 seconds over 2 tasks gives 7200 / 172800 * 100, about 4.17.
            return ((afibBurden.duration.seconds.toDouble() / (afibBurden.count * 86400.0))) * 100
        }
        else return 0.0
    }

}
