/*
 * Workout card producer built on the shared measurement producer. It keeps workout-summary
 * measurements and uses only the first. The JSON is decoded to find the activity type, and the
 * card shows the time between the measurement's start and end as hours and minutes. A decode
 * failure is logged and the card is still built with the fallback activity type.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.WorkoutActivityType
import health.pattern.mobile.core.model.measurement.data.WorkoutSummary
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.time.durationBetween
import health.pattern.mobile.core.ui.card.CardContentViewModel

/** Home item producer for tasks of type [TaskType.logWorkout]. */
class WorkoutHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {
    override val taskType = TaskType.logWorkout

    override fun findMeasurements(task: Task): List<Measurement> {
        return task.measurements.filter { it.type.matches(MeasurementType.workoutSummary) }
    }

    override fun measurementContent(
        context: HomeContext,
        task: Task,
        measurements: List<Measurement>,
    ): CardContentViewModel? {
        // Only the first matching measurement counts. An empty list, or a measurement with no
        // JSON, gives no content.
        val measurement = measurements.firstOrNull() ?: return null
        val json = measurement.json ?: return null

        // Catching Throwable means any decode failure, not only a format error, is logged and
        // turned into null rather than ending the card.
        val workoutSummary = try {
            WorkoutSummary.decodeFromJsonNode(json, resources.jsonMapper)
        } catch (t: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", t)
            null
        }

        /** Fall back to the "Other" type for unrecognized activity types. */
        val activityType = workoutSummary?.activityType?.knownOrNull ?: WorkoutActivityType.other
        // The duration comes from the measurement's own start and end times, not from the decoded
        // summary, so it is shown even when decoding fails.
        val window = durationBetween(measurement.startTime, measurement.endTime)
        val formatter = resources.formatters.duration.styledHoursAndMinutes
        val formatted = formatter.format(window)

        // The formatted duration is styled with both the plain and the emphasized primary-data
        // typography, and the activity name goes in the detail line.
        return CardContentViewModel.SingleColumnData(
            data = DeclarativeStyledString(
                formatted,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = activityType.userFacingString,
        )
    }
}
