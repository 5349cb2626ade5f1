/*
 * Handles takeTemperature tasks by building on the base class's measurement content and adding a
 * fever banner when the reading is feverish. It passes content through untouched unless that
 * content is single-column and the first body-temperature measurement reports fever.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardBannerViewModel
import health.pattern.mobile.core.ui.card.CardContentViewModel

class BodyTemperatureHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {

    override val taskType = TaskType.takeTemperature

    override fun findMeasurements(task: Task): List<Measurement> {
        return task.measurements.filter { it.type.matches(MeasurementType.bodyTemp) }
    }

    override fun measurementContent(
        context: HomeContext,
        task: Task,
        measurements: List<Measurement>,
    ): CardContentViewModel? {
        val content = super.measurementContent(context, task, measurements)
        // A banner is only attached to SingleColumnData, so null or any other content type is
        // returned unchanged.
        if (content !is CardContentViewModel.SingleColumnData) return content

        // With an empty list this is null, so body is null and no banner is added.
        val bodyTemperature = measurements.firstOrNull()
        val body = bodyTemperature?.isBodyTemperatureInFever()

        // body is a nullable Boolean, so both false and null fall through to the plain content.
        if (body == true) {
            // copy keeps the base content's other fields and replaces only the banner.
            return content.copy(
                banner = CardBannerViewModel(
                    Strings.BodyTemperature.fever,
                    textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                    backgroundColor = resources.theme.colors.badgeLevel5,
                )
            )
        }
        return content
    }
}
