package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

/**
 * Produces home items for [TaskType.completeMission] tasks.
 *
 * @property resources Resources and context for card creation.
 */
internal class MissionHomeItemProducer(
    resources: HomeResources,
): GenericTaskHomeItemProducer(resources) {

    /**
     * Unlike the heart-rate producer, nothing is filtered by status up front. Once a mission is
     * chosen, every status gets content.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {

        // produce only for mission tasks
        if(!task.type.matches(TaskType.completeMission)) return null

        // configure the display
        val missionChoice = task.missionChoice
        val content = if (missionChoice != null) {
            // Failure states take precedence even when a mission was chosen.
            if (task.status.isOneOf(TaskStatus.failed, TaskStatus.refused, TaskStatus.expired)) {
                failedContent(task = task)
            } else {
                // Completed tasks hide which mission was chosen. Every other non-failed status,
                // including skipped, shows the selected mission's description.
                CardContentViewModel.Text(
                    text = when {

                        // present it as successful (without specifying which mission was chosen, if it was)
                        task.status.matches(TaskStatus.completed) -> Strings.Home.Task.Mission.accomplished

                        // offer up the selected mission
                        else -> Strings.Home.Task.Mission.selected(mission = StringResource.forString(missionChoice.inlineDescription))
                    },
                )
            }
        } else {

            // offer a mission to choose
            task
                .takeIf { it.isEligibleForCompletion }
                ?.let {

                    // present the general or the specific (eligible) prompt, otherwise the default prompt
                    val prompt = it.prompt ?: it.params?.prompt
                    // The task's own prompt wins over the params prompt. Only when both are null
                    // is the default prompt used.
                    CardContentViewModel.Text(
                        text = when {
                            prompt != null -> StringResource.forString(prompt)
                            else -> Strings.Home.Task.Mission.prompt
                        },
                    )
                }
        }

        // present within a card
        return taskCard(
            context = context,
            task = task,
            content = content,
        )
    }
}
