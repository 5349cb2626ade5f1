/*
 * Turns a completed heart-rate check task into a two-column home card. The first heart-rate
 * measurement's value fills the first column. When a heart-rhythm measurement can be parsed, its
 * user-facing label fills the second column. Every other task type or status yields null, so no
 * item is shown, and taskCard from GenericTaskHomeItemProducer supplies the shared card frame.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Produces home items for [TaskType.checkHR] tasks.
 *
 * @property resources Resources and context for card creation.
 */
internal class HeartRateHomeItemProducer(
    resources: HomeResources,
): GenericTaskHomeItemProducer(resources) {

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {

        // produce only for heart-rate tasks; only when they're completed
        if (!task.type.matches(TaskType.checkHR)) return null
        // Unlike MeasurementValueHomeItemProducer, failed, refused, expired or still-open
        // heart-rate tasks produce no card at all.
        if (!task.status.matches(TaskStatus.completed)) return null

        // validate data
        val heartRateMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) } ?: return null
        // Only the first heart-rate measurement is read, and if it has no userValue the completed
        // task still gets no card, because the heart rate is the mandatory first column.
        val heartRate = heartRateMeasurement.userValue ?: return null

        // configure the value
        val heartRateText = Strings.Common.Value.styledHeartRate(heartRate)
        val primaryData = CardContentViewModel.TwoColumnData.Data(
            data = DeclarativeStyledString(
                heartRateText,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = null,
        )

        // read the heart rhythm value (may be `null` if not reported or could not be parsed) and configure it
        val secondaryData = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRhythm) }
            ?.let { measurement ->
                try {
                    // Any text that valueOf rejects, including the fallback used when text is
                    // null, is caught below and logged, so the card is still built.
                    HeartRhythm.valueOf(measurement.text ?: "")
                } catch (e: Exception) {
                    // The logger is optional, and when defaultLogger is null the parse failure
                    // passes silently.
                    defaultLogger?.log(this, LogLevel.Error, "Could not parse heart rhythm value: ${measurement.text}", null)
                    // Returning null here makes the next let skip, so no second column is built.
                    null
                }
            }
            ?.let { heartRhythm ->
                CardContentViewModel.TwoColumnData.Data(
                    data = DeclarativeStyledString(
                        heartRhythm.userFacingString,
                        resources.theme.typography.card.secondaryData,
                        resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    detail = null,
                )
            }

        // When the rhythm was absent or could not be parsed, second is null and the card shows the
        // heart rate alone.
        return taskCard(
            context = context,
            task = task,
            content = CardContentViewModel.TwoColumnData(
                first = primaryData,
                second = secondaryData,
            ),
        )
    }
}
