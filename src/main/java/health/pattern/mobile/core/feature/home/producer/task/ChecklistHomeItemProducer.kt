/*
 * Builds a progress-bar card for checklist tasks that shows an optional subtitle and a completion
 * percentage. The percentage is counted from checklist-entry measurements when the task content is
 * a checklist, and otherwise comes from task.progress. With checkTaskType set to false, the
 * producer renders any task type this way.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

class ChecklistHomeItemProducer(
    resources: HomeResources,

    // if false, the task type is not checked
    private val checkTaskType: Boolean = true,
) : GenericTaskHomeItemProducer(resources) {

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        // Skipping this check lets the same progress-bar layout serve tasks of other types.
        if (checkTaskType && !task.type.matches(TaskType.completeChecklist)) return null

        val text = text(task)

        // subtitle only when the text differs from the plain description
        val subtitle = if (text != StringResource.forString(task.description)) text else null

        // fraction of completed checklist items
        val checklist = task.content?.checklistEntries
        // The measurement count is used only when the content is typed as a checklist and carries
        // an entry list; in every other case the stored task.progress is used.
        val completed = if (task.content?.type?.matches(ContentType.checklist) == true && checklist != null) {
            val total = checklist.size.toDouble()
            val completed = task.measurements.count { it.type.matches(MeasurementType.checklistEntry) }.toDouble()

            // For example, 5 entries and 2 checklistEntry measurements give 0.4. An empty entry
            // list gives 0.0 rather than dividing by zero.
            if (total > 0) completed / total else 0.0
        } else {
            task.progress
        }
        // The same fraction drives both the bar and the label, which uses the integer-percent
        // formatter, so 0.4 is formatted as a whole percentage.
        val completedLabel =
            Strings.Common.Label.Completion.percentage(StringResource.forString(resources.formatters.number.integerPercent.format(completed)))

        val content = CardContentViewModel.ProgressBar(
            text = subtitle,
            progress = completed,
            progressText = completedLabel,
        )

        return taskCard(context, task, content = content)    }
}
