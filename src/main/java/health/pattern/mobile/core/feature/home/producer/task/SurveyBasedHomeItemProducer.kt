/*
 * Builds the home card for survey-based tasks. It takes the icon from the type of the first
 * unspecified-position survey, picks a title, and shows either a progress bar or plain text. It
 * then decides the tap action: open the survey interactively, open it read-only, or open a tip
 * interactively and then complete the task. Tasks that are not survey-based return null.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.survey.SurveyType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

class SurveyBasedHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.isSurveyBased) {
            return null
        }

        // A missing survey, a missing type, or an unrecognized type falls back to
        // SurveyType.survey for the icon.
        val surveyType = task.firstUnspecifiedPositionSurvey
            ?.survey
            ?.type
            ?.knownOrNull
            ?: SurveyType.survey
        val iconResource = resources.theme.images.surveyIcon(surveyType)

        // The title is chosen in this order: the params title, then the survey title, then the
        // task description.
        val titleText = StringResource.forString(
            task.params?.title ?: task.firstUnspecifiedPositionSurvey?.survey?.title ?: task.description
        )
        // The secondary text is dropped when it matches the title, so the card does not repeat
        // itself.
        val text = text(task)?.takeIf { it != titleText }
        val forceRightToLeftText = task.params?.forceRightToLeftText == true
        val isActive = task.isActive

        val contentViewModel = when {
            // The progress bar needs an active task with progress above zero. An active task at
            // zero progress, or an inactive task, falls through to plain text when there is any.
            isActive && task.progress > 0 -> {
                // display progress bar
                CardContentViewModel.ProgressBar(
                    text = text,
                    progress = task.progress,
                    progressText = Strings.Common.Label.Completion.percentage(
                        StringResource.forString(resources.formatters.number.integerPercent.format(task.progress)),
                    ),
                    forceRightToLeftText = forceRightToLeftText,
                )
            }

            text != null -> {
                // display plain text
                CardContentViewModel.Text(
                    text = text,
                    forceRightToLeftText = forceRightToLeftText,
                )
            }

            else -> null
        }

        // There is no tap action when the survey has no href or the task is in the future.
        val onClick = if (task.firstUnspecifiedPositionSurvey?.survey?.href != null && !task.isFuture) {
            // A tip that is active or completed opens interactively even if it is not active. It
            // queues CompleteTask for the same href as a follow-up.
            if (task.isTip && (isActive || task.status.matches(TaskStatus.completed))) {
                HomeAction.OpenTask(
                    taskHref = task.href,
                    argument = SurveyPresentationMode.Interactive,
                    onlyIfActive = false,
                    followUpAction = HomeAction.CompleteTask(
                        task.href,
                    ),
                )
            } else {
                val surveyPresentationMode = if (isActive) {
                    SurveyPresentationMode.Interactive
                } else if (!task.isFuture) {
                    // An inactive survey opens read-only under the survey label.
                    SurveyPresentationMode.ReadOnly(Strings.Common.Label.survey)
                } else {
                    null
                }

                // onlyIfActive follows isActive, so read-only opens are not limited to active
                // tasks.
                HomeAction.OpenTask(
                    taskHref = task.href,
                    argument = surveyPresentationMode,
                    onlyIfActive = isActive,
                )
            }
        } else {
            null
        }

        return taskCard(
            context,
            task,
            icon = iconResource,
            title = titleText,
            content = contentViewModel,
            action = onClick,
        )
    }
}
