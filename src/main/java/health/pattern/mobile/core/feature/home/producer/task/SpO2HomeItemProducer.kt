/*
 * Sets up the measurement-value home card for SpO2 check tasks. It overrides only the task type
 * and the measurement filter, which keeps blood-oxygen measurements, and leaves building the
 * content to MeasurementValueHomeItemProducer.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType

class SpO2HomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {
    override val taskType = TaskType.checkSpO2

    override fun findMeasurements(task: Task): List<Measurement> {
        return task.measurements.filter { it.type.matches(MeasurementType.bloodOxygen) }
    }
}
