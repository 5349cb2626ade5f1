/*
 * Weight card producer built on the shared measurement producer. It keeps only weight measurements
 * from the task and picks how their values are formatted. It also supplies the prompt shown while
 * the task is in progress.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

import java.text.NumberFormat

/** Home item producer for tasks of type [TaskType.checkWeight]. */
class WeightHomeItemProducer(resources: HomeResources) :
    MeasurementValueHomeItemProducer(resources) {

    override val taskType = TaskType.checkWeight

    override fun findMeasurements(task: Task) =
        task.measurements.filter { it.type.matches(MeasurementType.weight) }

    override fun numberFormatter(context: HomeContext, task: Task): NumberFormat {
        // With decimalPlaces set, a formatter with that fixed digit count is used, for example 2
        // giving two required digits. Otherwise an optional single-digit decimal is used.
        return task.params?.decimalPlaces?.let { decimalPlaces ->
            resources.formatters.number.requiredCustomDigitsDecimal(decimalPlaces)
        } ?: resources.formatters.number.optionalSingleDigitDecimal
    }

    override fun inProgressContent(
        context: HomeContext,
        task: Task,
    ): CardContentViewModel =
        CardContentViewModel.Text(
            text = if (context.hasPairedWeightScale) {
                Strings.Home.Task.Weight.weightScalePrompt
            } else {
                Strings.Home.Task.Weight.prompt
            },
        )

    override fun failedContent(
        context: HomeContext,
        task: Task,
    ): CardContentViewModel? {
        // Calls the task-only overload from the base class; the context is not used.
        return failedContent(task)
    }
}
