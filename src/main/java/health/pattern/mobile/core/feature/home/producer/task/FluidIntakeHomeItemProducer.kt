/*
 * Builds a progress-bar card for fluid-intake tasks that sets the volume recorded so far against
 * the task's target. Recorded fluid-intake measurements are turned into liters, summed, and then
 * converted and formatted in one display unit. The target is converted from fluid ounces into that
 * same unit, so both columns read alike. The bar fill and its percentage label both come from the
 * task's own progress value, not from the computed totals.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * preferredUnit is resolved once, when the producer is built, by default from
 * preferredMeasurementUnitForVolume, and both the total and the target use it.
 */
internal class FluidIntakeHomeItemProducer(
    resources: HomeResources,
    private val preferredUnit: MeasurementUnit = preferredMeasurementUnitForVolume()
) : GenericTaskHomeItemProducer(resources) {

    /**
     * Returns null for any task type other than recordFluidIntake.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.recordFluidIntake)) return null
        // The bar text is null whenever text(task) equals the task description wrapped as a string
        // resource.
        val title = text(task).takeIf { it != StringResource.forString(task.description) }
        // Each measurement may have its own unit, so every fluid-intake measurement is converted
        // to liters before summing. A measurement that cannot be converted counts as zero, and
        // other measurement types are ignored. Example: 250 mL plus 0.5 L sums to 0.75 L, which is
        // converted once into preferredUnit; an empty list gives 0.0. A null formatted value
        // becomes an empty string.
        val totalAmount = task.measurements
            .filter { it.type.matches(MeasurementType.fluidIntake) }
            .sumOf { measurement ->
                resources.converters.measurement.convertValue(
                    measurement = measurement,
                    unit = MeasurementUnit.liters
                ) ?: 0.0
            }
            .let { totalLiters ->
                resources.converters.measurement.convertValue(
                    value = totalLiters,
                    sourceUnit = MeasurementUnit.liters,
                    destinationUnit = preferredUnit
                )
            }
            .let { totalAmount ->
                resources.formatters.measurement.formatValue(
                    value = totalAmount,
                    unit = preferredUnit,
                    numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
                )
            }
            .let { volume ->
                StyledString.wrapNumericComponentsWithTag(StringResource.forString(volume ?: ""))
            }
            .let { volumeContent ->
                CardContentViewModel.ProgressBar.Data(
                    data = DeclarativeStyledString(
                        volumeContent,
                        primaryStyle = resources.theme.typography.card.primaryData,
                        primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized
                    ),
                    detail = null
                )
            }
        // The task target is given in fluid ounces
        val target = resources.converters.measurement.convertValue(
            value = task.params?.targetValue ?: 0.0,
            sourceUnit = MeasurementUnit.fluidOunces,
            destinationUnit = preferredUnit
        )
            .let { value ->
                resources.formatters.measurement.formatValue(
                    value = value,
                    unit = preferredUnit,
                    numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
                )
            }
            .let { volume ->
                StyledString.wrapNumericComponentsWithTag(StringResource.forString(volume ?: ""))
            }
            .let { volumeContent ->
                CardContentViewModel.ProgressBar.Data(
                    data = DeclarativeStyledString(
                        volumeContent,
                        primaryStyle = resources.theme.typography.card.secondaryData,
                        primaryStyleTag = resources.theme.typography.card.secondaryDataEmphasized
                    ),
                    detail = Strings.Common.Label.target
                )
            }
        // The total is the first column with primary styling, and the target is the second with
        // secondary styling and a target label; a missing targetValue becomes 0.0. progress goes
        // to the bar unchanged and is also formatted by integerPercent for the completion text.
        val model = CardContentViewModel.ProgressBar(
            text = title,
            firstData = totalAmount,
            secondData = target,
            progress = task.progress,
            progressText = Strings.Common.Label.Completion.percentage(
                StringResource.forString(resources.formatters.number.integerPercent.format(task.progress))
            )
        )
        // The model is wrapped by the inherited taskCard together with the same context and task.
        return taskCard(context, task, content = model)
    }
}
