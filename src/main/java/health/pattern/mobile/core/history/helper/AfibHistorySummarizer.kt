/*
 * Totals the afib burden values found in tasks and turns that total into a percentage of the days
 * it covers.
 */
package health.pattern.mobile.core.history.helper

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
     * Takes only the first afibBurden measurement of each task; tasks without one, or whose value
     * is null, add nothing to either the sum or the count, and the summed values are read as
     * seconds.
     */
    fun totalAfibBurden(tasks: List<Task>): AfibBurden {
        val afibBurdens = tasks
            .map { task ->
                task.measurements
                    .firstOrNull { it.type.matches(MeasurementType.afibBurden) }
                    ?.value
            }
            .filterNotNull()
        return AfibBurden(
            duration = durationOfSeconds(afibBurdens.sum().toLong()),
            count = afibBurdens.size
        )
    }

    fun afibPercentage(afibBurden: AfibBurden): Double {
        // Each counted burden covers one day (86400 seconds)
        return if (afibBurden.count > 0) {
            // Example: two burdens totalling 8640 seconds give 8640 / (2 * 86400) * 100 = 5.0
            // percent.
            afibBurden.duration.seconds / (afibBurden.count * 86400.0) * 100.0
        } else {
            0.0
        }
    }
}
