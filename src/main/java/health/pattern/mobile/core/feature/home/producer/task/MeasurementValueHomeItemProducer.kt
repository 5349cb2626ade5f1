package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.ui.card.CardContentViewModel

import java.text.NumberFormat

/**
 * Generic base for producing home items for [TaskType]s that simply have a single (mandatory) measurement-value.
 *
 * @property resources Resources and context for card creation.
 */
abstract class MeasurementValueHomeItemProducer(
    resources: HomeResources,
): GenericTaskHomeItemProducer(resources) {

    /**
     * Matching task-type.
     */
    protected abstract val taskType: TaskType

    /**
     * Find and return the measurements suitable for display, or an empty list (if there are none).
     */
    protected abstract fun findMeasurements(task: Task): List<Measurement>

    /**
     * Each status path yields its own content. Any path returning null means no card is produced
     * for the task.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {

        // produce only for matching tasks
        if (!task.type.matches(taskType)) return null

        // process the task's status; note that tasks that have been skipped, or are still to-do with it no longer being eligible for completion are ignored
        val content = when (task.status.knownOrNull) {

            // A completed task with no suitable measurements, or whose content builder returns
            // null, produces no card. The default builder reads only the first measurement. It
            // also returns null when the unit is missing or not recognized by
            // MeasurementUnit.forRawValue.
            TaskStatus.completed -> findMeasurements(task)
                .takeIf { it.isNotEmpty() }
                ?.let { measurementContent(context = context, task = task, measurements = it) }

            // These end states go to failedContent, which returns null by default. Subclasses must
            // override it for failures to be shown.
            TaskStatus.failed, TaskStatus.refused, TaskStatus.expired -> failedContent(context = context, task = task)

            else -> task
                .takeIf { it.isEligibleForCompletion }
                ?.let { inProgressContent(context = context, task = task) }

        } ?: return null

        // content is non-null here, because every null path returned above.
        return taskCard(
            context = context,
            task = task,
            content = content,
        )
    }

    /**
     * Produce the content to display for the most recent measurements, if there are any, or `null` if they are unsuitable for display.
     */
    protected open fun measurementContent(
        context: HomeContext,
        task: Task,
        measurements: List<Measurement>,
    ): CardContentViewModel? {

        // configure a value+unit display if there exists a value
        measurements.firstOrNull()?.also { measurement ->

            measurement.userValue?.also { value ->

                measurement.userUnit
                    ?.let { MeasurementUnit.forRawValue(it) }
                    ?.let { resources.formatters.measurement.formatValue(value = value, unit = it, numberFormatter = numberFormatter(context = context, task = task)) ?: "" }
                    ?.let { StyledString.wrapNumericComponentsWithTag(StringResource.forString(it)) }
                    ?.let { text ->

                        return CardContentViewModel.SingleColumnData(
                            data = DeclarativeStyledString(
                                text,
                                resources.theme.typography.card.primaryData,
                                resources.theme.typography.card.primaryDataEmphasized,
                            ),
                            detail = null,
                        )
                    }
            }
        }

        // otherwise there's nothing to display
        return null
    }

    /**
     * Produce the content to display for a task in-progress, or `null`.
     */
    protected open fun inProgressContent(context: HomeContext, task: Task): CardContentViewModel? {
        // Returns null by default, so eligible to-do tasks show nothing unless a subclass
        // overrides this.
        return null
    }

    /**
     * Produce the content to display for a task that has failed, or `null`.
     */
    protected open fun failedContent(context: HomeContext, task: Task): CardContentViewModel? {
        // Returns null by default, so failed, refused and expired tasks get no card unless a
        // subclass overrides this.
        return null
    }

    /**
     * Produce the [NumberFormat] to use to format values.
     */
    protected open fun numberFormatter(context: HomeContext, task: Task): NumberFormat {
        // Override to change precision per task. The formatter is passed to formatValue for every
        // displayed value.
        return resources.formatters.number.optionalSingleDigitDecimal
    }
}
