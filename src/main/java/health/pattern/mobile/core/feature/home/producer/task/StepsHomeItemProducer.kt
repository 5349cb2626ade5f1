/*
 * Builds a progress-bar home card for walk-steps tasks and returns null for any other task type.
 * It reuses text(task) and taskCard from GenericTaskHomeItemProducer, so only the bar's caption
 * and its percentage label are decided here.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

class StepsHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.walkSteps)) {
            return null
        }

        val taskText = text(task)

        // The caption is kept only when it differs from the plain task description, so the
        // description is not shown twice. A null from text(task) also leaves the caption null.
        val progressText =
            if (taskText != StringResource.forString(task.description)) taskText else null
        // The same task.progress value drives both the bar fill and the completion label, which is
        // formatted by integerPercent.
        val progressBar = CardContentViewModel.ProgressBar(
            text = progressText,
            progress = task.progress,
            progressText = Strings.Common.Label.Completion.percentage(
                StringResource.forString(
                    resources.formatters.number.integerPercent.format(
                        task.progress
                    )
                )
            ),
        )

        return taskCard(
            context,
            task,
            content = progressBar,
        )
    }
}
