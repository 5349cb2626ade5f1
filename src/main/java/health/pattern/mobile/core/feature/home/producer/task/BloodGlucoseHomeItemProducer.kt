/*
 * Supplies only the checkBG task type and a filter that keeps blood-glucose measurements; all card
 * building comes from the overrides' base class, MeasurementValueHomeItemProducer.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType

class BloodGlucoseHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {

    override val taskType = TaskType.checkBG

    override fun findMeasurements(task: Task) =
        task.measurements.filter { it.type.matches(MeasurementType.bloodGlucose) }
}
