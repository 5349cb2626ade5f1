/*
 * Makes checkBP tasks show a single-column card with the blood pressure written as "systolic /
 * diastolic". It keeps both systolic and diastolic measurements and replaces the inherited
 * measurement content with its own formatted text. When either reading or its user value is
 * absent, it returns null content.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.ui.card.CardContentViewModel
import kotlin.math.floor

class BloodPressureHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {

    override val taskType = TaskType.checkBP

    override fun findMeasurements(task: Task) =
        task.measurements.filter {
            it.type.isOneOf(MeasurementType.bpSystolic, MeasurementType.bpDiastolic)
        }

    override fun measurementContent(
        context: HomeContext,
        task: Task,
        measurements: List<Measurement>,
    ): CardContentViewModel? {
        // value format
        val bpSystolic = measurements.find { it.type.matches(MeasurementType.bpSystolic) } ?: return null
        // If several measurements share a type, find uses the first one in list order.
        val systolic = bpSystolic.userValue ?: return null
        val bpDiastolic = measurements.find { it.type.matches(MeasurementType.bpDiastolic) } ?: return null
        val diastolic = bpDiastolic.userValue ?: return null
        // Both values are floored, so 120.7 and 80.2 give "120 / 80". Only the case where both are
        // exactly zero shows "-"; 120 and 0 still prints "120 / 0".
        val value = if (systolic == 0.0 && diastolic == 0.0) "-" else "${floor(systolic).toInt()} / ${floor(diastolic).toInt()}"

        val content = CardContentViewModel.SingleColumnData(
            DeclarativeStyledString(
                StyledString.wrapWithTag(StringResource.forString(value)),
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            null,
        )

        return content
    }
}
