/*
 * Builds home-screen cards for tasks. The base produceItem shows the task's prompt text as the
 * body, and subclasses reuse the protected helpers. taskCard derives the status indicator,
 * optional marker, active styling, subtitle, click action and swipe dismissal from the task's
 * flags and status, and callers may override the icon, title, subtitle and action. Subtitles and
 * times are formatted against HomeContext's reference date and its relative-formatting flag.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.builder.forTask
import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.truncatedToSeconds
import health.pattern.mobile.core.ui.card.CardContentViewModel
import health.pattern.mobile.core.ui.card.CardViewModel

import org.threeten.bp.Instant

open class GenericTaskHomeItemProducer(protected val resources: HomeResources) : TaskHomeItemProducer() {

    /**
     * The body is dropped when the text equals the description, since the title already shows the
     * description by default.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        val text = text(task)
        return taskCard(
            context = context,
            task = task,
            content = text.takeUnless { it == StringResource.forString(task.description) }?.let(CardContentViewModel::Text)
        )
    }

    protected fun taskCard(
        context: HomeContext,
        task: Task,
        icon: ImageResource? = null,
        title: StringResource? = null,
        subtitle: StringResource? = null,
        content: CardContentViewModel?,
        action: HomeAction? = null,
    ): HomeItemViewModel.Card {
        val isTip = task.isTip
        // Tips never get the optional corner marker, even if flagged optional.
        val isOptional = task.optional && !task.isTip
        // Completed tasks keep active styling.
        val isActive = task.isActive || task.status.matches(TaskStatus.completed)
        // Terminal tasks also get a status dot, but tips never do.
        val isAtRisk = !task.isTip && (task.isAtRisk || task.isTerminal)

        // An ad hoc indicator takes precedence over the at-risk dot; other tasks get no status
        // icon.
        val indicator = when {
            task.adHoc -> resources.theme.images.adHocIndicator to resources.theme.colors.adHocIndicator
            isAtRisk -> resources.theme.images.statusDot to when (task.status.knownOrNull) {
                TaskStatus.completed -> resources.theme.colors.taskCompleted
                TaskStatus.failed, TaskStatus.refused -> resources.theme.colors.taskFailed
                // Expired tasks use the upcoming color; any other status uses the at-risk color
                // only when the task is at risk, otherwise the upcoming color.
                TaskStatus.expired -> resources.theme.colors.taskUpcoming
                else -> if (task.isAtRisk) resources.theme.colors.taskAtRisk else resources.theme.colors.taskUpcoming
            }
            else -> null
        }

        // Arguments given by the caller win; otherwise the icon comes from the known task type and
        // the title from the description.
        val cardViewModel = CardViewModel(
            icon = icon ?: task.type.knownOrNull?.let(resources.theme.images::taskIcon),
            title = title ?: StringResource.forString(task.description),
            subtitle = subtitle ?: subtitle(context, task),
            statusIcon = indicator,
            cornerMarker = when {
                isOptional -> resources.theme.images.optionalMarker
                else -> null
            },
            active = isActive,
            content = content,
            clickAction = action ?: action(context, task),
            forceRightToLeftText = task.params?.forceRightToLeftText == true
        )

        // Tips shown for the current day can be swiped away
        val swipeAction = if (!isTip || !task.isForDay(context.today)) null
        else HomeAction.DismissTask(task.href)

        // The card id is the task's uuid.
        return HomeItemViewModel.Card(
            id = task.uuid,
            card = cardViewModel,
            dismissAction = swipeAction
        )
    }

    /**
     * Shows the finish time when present, else the end time.
     */
    protected fun failedContent(task: Task): CardContentViewModel =
        Strings.Home.Task.Common.failed(
            time = resources.formatters.date.shortTime.format(task.finishTime ?: task.endTime),
            description = StringResource.forString(task.description)
        ).let(CardContentViewModel::Text)

    /**
     * A time on the reference date shows only the short time; other days use relative wording up
     * to one day when enabled, else the short date and time.
     */
    protected fun formatTime(time: Instant, context: HomeContext): StringResource {
        return when {
            time.toLocalDate() == context.referenceDate ->
                resources.formatters.date.shortTime.format(time)

            context.useRelativeDateFormatting ->
                resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(time)

            else -> resources.formatters.date.shortDateAndTime.format(time)
        }
    }

    /**
     * Precedence: the task's prompt, then the params prompt, then the description.
     */
    protected fun text(task: Task): StringResource =
        StringResource.forString(task.prompt ?: task.params?.prompt ?: task.description)

    /**
     * Branch order matters: terminal status first, then optional, then all-day, then active, then
     * a plain time window.
     */
    private fun subtitle(context: HomeContext, task: Task): StringResource? {
        val startOfDay = context.referenceDate.startOfDayInstant()
        val referencePlusOne = context.referenceDate.plusDays(1)
        // Last second of the reference day
        val endOfDay = referencePlusOne.startOfDayInstant().truncatedToSeconds().minus(durationOfSeconds(1))

        val startTime = formatTime(task.startTime, context)
        val endTime = formatTime(task.endTime, context)
        val finishTime = task.finishTime?.let { formatTime(it, context) }

        // All-day means the all-day day part, or a span from the start of the reference day to its
        // last second, not of the task's own day.
        val isAllDay = task.dayPart?.knownOrNull == RoutineDayPart.allDay
                || (task.startTime == startOfDay && task.endTime == endOfDay)

        return when {
            task.isTerminal -> {
                // An unknown status yields empty status text inside the terminal label.
                val status = task.status.knownOrNull?.userFacingString ?: StringResource.forString("")
                Strings.Home.Task.Common.terminalStatus(
                    status = status,
                    time = finishTime ?: endTime
                )
            }

            task.optional -> {
                Strings.Home.Task.Common.optional
            }

            // An all-day task that is not at risk gets no subtitle, even when active.
            isAllDay -> {
                when {
                    task.isAtRisk -> {
                        Strings.Home.Task.Common.dueByEndOfDay(endTime)
                    }
                    else -> null
                }
            }

            task.isActive -> when {
                // Only in-progress ad hoc tasks show their start time; other active tasks show
                // their due time.
                task.status.matches(TaskStatus.inProgress) && task.adHoc -> Strings.Home.Task.Common.startedAt(startTime)
                else -> Strings.Home.Task.Common.dueBy(endTime)
            }

            else -> Strings.Common.Label.timeWindow(startTime, endTime)
        }
    }

    /**
     * An unknown type gets no action. Active tasks open the task, and non-future tasks open
     * history when a builder exists for them. Future tasks get nothing.
     */
    private fun action(context: HomeContext, task: Task): HomeAction? =
        when (task.type.knownOrNull) {
            null -> null
            else -> {
                when {
                    task.isActive -> HomeAction.OpenTask(task.href)
                    !task.isFuture -> HistoryBuilder.forTask(task)?.let(HomeAction::OpenHistory)
                    else -> null
                }
            }
        }
}
