/*
 * Builds the home card for a completed AFib episode log, showing the episode duration in the first
 * column and an optional heart rate in the second. The card is suppressed, by returning null, when
 * the task is not a completed logAfibEpisode task or when the duration measurement or its user
 * value is missing. A missing heart rate only leaves the second column empty. The finished content
 * is handed to taskCard to wrap in the common task card.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.card.CardContentViewModel

class AfibHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.logAfibEpisode) || !task.status.matches(TaskStatus.completed)) return null

        val durationMeasurement = task.measurements.find {
            it.type.matches(MeasurementType.afibEpisodeDuration)
        } ?: return null
        // The user value is read as seconds and truncated by toLong, so 5400.7 becomes 5400
        // seconds, which is 1 hour 30 minutes.
        val duration = durationMeasurement.userValue?.let { durationOfSeconds(it.toLong()) } ?: return null
        val styledDuration = resources.formatters.duration.styledDaysAndHoursAndMinutes.format(duration)
        val durationData = CardContentViewModel.TwoColumnData.Data(
            DeclarativeStyledString(
                styledDuration,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            null,
        )

        // optional heart rate
        val heartRateMeasurement = task.measurements.find { it.type.matches(MeasurementType.heartRate) }
        val heartRate = heartRateMeasurement?.userValue
        // When no heart-rate measurement or value exists, heartRateData stays null and the card
        // shows the duration alone instead of being dropped.
        val heartRateData = heartRate?.let {
            CardContentViewModel.TwoColumnData.Data(
                DeclarativeStyledString(
                    Strings.Common.Value.styledHeartRate(it),
                    resources.theme.typography.card.secondaryData,
                    resources.theme.typography.card.secondaryDataEmphasized,
                ),
                null,
            )
        }

        val content = CardContentViewModel.TwoColumnData(durationData, heartRateData)

        return taskCard(context, task, content = content)
    }
}
