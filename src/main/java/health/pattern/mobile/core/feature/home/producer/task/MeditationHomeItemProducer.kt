/*
 * Shows meditation tasks on the home screen through the status dispatch in
 * MeasurementValueHomeItemProducer. Completed tasks render the first meditation-session value as a
 * styled duration. Open, eligible tasks show when the current meditation or rest began. Failed,
 * refused and expired tasks fall to the inherited failedContent, which returns null, so they get
 * no card.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Produces home items for [TaskType.meditate] tasks.
 *
 * @property resources Resources and context for card creation.
 */
internal class MeditationHomeItemProducer(
    resources: HomeResources,
): MeasurementValueHomeItemProducer(resources) {

    override val taskType = TaskType.meditate

    override fun findMeasurements(task: Task): List<Measurement> = task
        .measurements
        .filter { it.type.matches(MeasurementType.meditationSession) }

    override fun measurementContent(context: HomeContext, task: Task, measurements: List<Measurement>): CardContentViewModel? {

        val measurement = measurements.firstOrNull() ?: return null
        val value = measurement.userValue ?: return null
        // The stored value is taken as seconds, so 605 becomes a duration of 10 minutes 5 seconds
        // for the hours-minutes-seconds formatter.
        val duration = durationOfSeconds(seconds = value.toLong())
        val text = resources.formatters.duration.styledHoursAndMinutesAndSeconds.format(duration = duration)

        return CardContentViewModel.SingleColumnData(
            data = DeclarativeStyledString(
                text,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = null,
        )
    }

    override fun inProgressContent(context: HomeContext, task: Task): CardContentViewModel? {

        // inspect the state; present for display the in-progress meditation start if it exists,
        // otherwise the rest start (if it exists)
        val state = task.meditationState
        val displayMeditationTimestamp = state?.inProgressMeditationStart
        // Whatever its name, this holds the meditation start when present and otherwise the rest
        // start. With neither, or with no meditationState, there is no content and the base class
        // drops the card.
        val displayRestTimestamp = displayMeditationTimestamp ?: state?.inProgressRestStart ?: return null

        // format the date
        val formattedTimestamp = when (context.today == displayRestTimestamp.toLocalDate()) {
            // A timestamp from today shows only the time, while one from another day goes through
            // the date-and-time formatter.
            true -> resources.formatters.date.shortTime.format(displayRestTimestamp)
            else -> resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(displayRestTimestamp)
        }

        return CardContentViewModel.Text(
            text = when {
                // The wording follows which timestamp was chosen, so a meditation start always
                // wins over a rest start.
                displayMeditationTimestamp != null -> Strings.Home.Task.Meditation.meditationStart(formattedTimestamp = formattedTimestamp)
                else -> Strings.Home.Task.Meditation.restStart(formattedTimestamp = formattedTimestamp)
            },
        )
    }
}
