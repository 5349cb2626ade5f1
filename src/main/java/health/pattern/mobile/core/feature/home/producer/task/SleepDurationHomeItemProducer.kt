/*
 * Builds the home card content for sleep-recording tasks, showing the recorded sleep as hours and
 * minutes. It overrides three hooks of MeasurementValueHomeItemProducer: the task type it answers
 * for, the filter that picks sleep-duration measurements, and the builder of the card's content.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.card.CardContentViewModel

class SleepDurationHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {
    override val taskType = TaskType.recordSleep

    override fun findMeasurements(task: Task): List<Measurement> {
        return task.measurements.filter { it.type.matches(MeasurementType.sleepDuration) }
    }

    override fun measurementContent(
        context: HomeContext,
        task: Task,
        measurements: List<Measurement>
    ): CardContentViewModel? {
        // Only the first matching measurement is shown. An empty list yields no content.
        val measurement = measurements.firstOrNull() ?: return null

        // A measurement with no user value also yields null. The value is read as a count of
        // seconds, so 27000 becomes a duration of 7 h 30 min.
        return measurement.userValue?.let { userValue ->
            val duration = durationOfSeconds(userValue.toLong())

            val text = resources.formatters.duration.styledHoursAndMinutes.format(duration)
            // The plain text uses primaryData and its tagged parts use primaryDataEmphasized. The
            // second positional argument is passed as null.
            CardContentViewModel.SingleColumnData(
                data = DeclarativeStyledString(
                    text,
                    resources.theme.typography.card.primaryData,
                    resources.theme.typography.card.primaryDataEmphasized,
                ),
                null,
            )
        }
    }
}
