/*
 * Turns a view-content task into a home card. It checks the task type, reads the content's known
 * type and hands checklist content to a separate producer. For other types it builds a card body
 * and a tap action, then passes both to taskCard from the base producer. If the content is
 * missing, its type is unknown or no body can be built, no card is produced; a missing action
 * still leaves the card in place.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.media.MimeType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardContentViewModel

/** Home item producer for tasks of type [TaskType.viewContent]. */
class ViewContentHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {
    /**
     * Checklist content is handed to this instance, built with checkTaskType = false, so those tasks
     * render exactly as the checklist producer renders them.
     */
    private val checklistHomeItemProducer = ChecklistHomeItemProducer(resources, checkTaskType = false)

    /**
     * A null result means no home item for this task. The task's type must match, its content must
     * be present with a known type, and a body must be built for that type.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.viewContent)) {
            return null
        }

        val content = task.content ?: return null
        val contentType = content.type.knownOrNull ?: return null

        // Checklists leave before the icon lookup, so the checklist producer builds the whole
        // card, icon included.
        if (contentType == ContentType.checklist) {
            // Delegate to the checklist producer
            return checklistHomeItemProducer.produceItem(context, task)
        }

        val icon = resources.theme.images.contentIcon(content)

        val cardContent = when (contentType) {
            ContentType.plainText -> plainTextContent(task, content)
            ContentType.youTube -> youtubeContent(task, content)
            ContentType.webLink -> webLinkContent(task, content)
            ContentType.image -> imageContent(content)
            // Media shows only when its MIME type parses as an image. A missing mediaType, or one
            // such as video, gives null and no card.
            ContentType.media -> {
                val mediaType = content.mediaType
                    ?.let { MimeType.fromRawValue(it) }
                if (mediaType?.isImage == true) imageContent(content) else null
            }
            else -> null
        } ?: return null // Return null for any unsupported content types

        // Computed separately from the body; a null action still yields a card, just without a tap
        // target.
        val action = action(context, task, content)

        return taskCard(
            context = context,
            task = task,
            icon = icon,
            content = cardContent,
            action = action,
        )
    }

    /**
     * Text is preferred over description. When the chosen string equals the task description it
     * returns null, which drops the whole card: text "Drink water" with task description "Drink
     * water" gives no item.
     */
    private fun plainTextContent(task: Task, content: Content): CardContentViewModel? {
        val text = content.text ?: content.description ?: return null
        return if (text == task.description) null
        else CardContentViewModel.Text(
            text = StringResource.forString(text),
            limitedHeight = true,
        )
    }

    /**
     * Without a thumbnail URL there is no card. The caption uses the task prompt first, then the
     * content description, and may be null.
     */
    private fun youtubeContent(task: Task, content: Content): CardContentViewModel? {
        val thumbnailUrl = content.thumbnailUrl ?: return null
        return CardContentViewModel.YoutubeVideo(
            text = (task.prompt ?: content.description)?.let { StringResource.forString(it) },
            thumbnailUrl = thumbnailUrl,
            forceRightToLeftText = task.params?.forceRightToLeftText == true,
        )
    }

    /**
     * The visible link label uses urlTitle if set and the raw url otherwise; with neither there is
     * no card.
     */
    private fun webLinkContent(task: Task, content: Content): CardContentViewModel? {
        val urlText = content.urlTitle ?: content.url ?: return null
        return CardContentViewModel.Link<HomeAction>(
            text = (task.prompt ?: content.description)?.let { StringResource.forString(it) },
            linkText = StringResource.forString(urlText),
        )
    }

    /**
     * The image URL comes from imageLink for image content and from mediaLink for media content;
     * if the matching link is absent, null is returned.
     */
    private fun imageContent(content: Content): CardContentViewModel? {
        val imageUrl = when (content.type.knownOrNull) {
            ContentType.image -> content.imageLink?.href
            ContentType.media -> content.mediaLink?.href
            else -> null
        } ?: return null

        return CardContentViewModel.Image(
            href = imageUrl,
        )
    }

    private fun action(context: HomeContext, task: Task, content: Content): HomeAction? {
        val isActive = task.isActive
        // Only active tasks and completed tasks get an action; any other inactive status returns
        // null.
        if (!isActive && !task.status.matches(TaskStatus.completed)) return null

        return when (content.type.knownOrNull) {
            ContentType.plainText -> HomeAction.OpenTask(task.href)
            ContentType.youTube -> {
                // YouTube content opens the task only when a video id exists.
                if (content.videoId != null) {
                    HomeAction.OpenTask(task.href)
                } else null
            }
            ContentType.webLink -> {
                val url = content.url ?: return null

                // Opening the link carries a follow-up that completes the task.
                HomeAction.OpenLink(url, followUpAction = HomeAction.CompleteTask(task.href))
            }
            ContentType.checklist -> null
            ContentType.image, ContentType.media -> {
                // The local named contentType holds the group member media link; without it there
                // is no action, otherwise opening the media is followed by completing the task.
                val contentType = content.groupMemberMediaLink ?: return null
                HomeAction.OpenMedia(contentType, followUpAction = HomeAction.CompleteTask(task.href))
            }
            else -> null
        }
    }
}
