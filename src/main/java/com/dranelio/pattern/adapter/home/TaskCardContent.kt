/*
 * Turns a task into everything a home-screen card shows: icon, accessory and status markers,
 * accent colour, layout kind, title and subtitle. Each value is worked out on every read from the
 * task's type, status, params, content and measurements. Two private flags, showStatusDot and
 * isTaskActive, are shared by several getters. isTaskActive takes in preventFailedTaskCompletion,
 * so failed or expired tasks can be treated as inactive. The subtitle formats times against the
 * CardListContext reference date in the system time zone. configureCardContentView passes this
 * object to a TaskCardContentView.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View

import androidx.annotation.DrawableRes

import com.fasterxml.jackson.core.type.TypeReference
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.cardIconResource
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.isSurveyBased
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.media.MimeType
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.measurement.data.MealInformation
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.view.card.TaskCardContentView

import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

/**
 * A CardContent implementation that is backed by a task.
 *
 * Note that this does NOT handle internal caching of labels or images.  These are sourced
 * directly from the task.
 */
class TaskCardContent(
    val task: Task,
    val preventFailedTaskCompletion: Boolean,
) : CardContent {
    /**
     * The task's uuid serves as the card identity, so two cards built from the same task share one
     * identifier.
     */
    override val uniqueIdentifier: String
        get() = task.uuid

    /**
     * Resolution order: an unknown task type gets the placeholder; otherwise a type-specific icon
     * is tried, and any null result falls back to the task type's own image at the end.
     */
    override val cardIcon: Int
        @DrawableRes get() {
            val taskTypeKnown = task.type.knownOrNull
            if (taskTypeKnown == null) return R.drawable.green_placeholder

            // The first survey with no specified position feeds both the takeSurvey icon and the
            // fallback for viewContent tasks that have no content.
            val survey = task.firstUnspecifiedPositionSurvey?.survey
            @DrawableRes var imageResource: Int? = null
            if (taskTypeKnown == TaskType.takeSurvey && survey != null) {
                imageResource = survey.cardIconResource
            } else if (taskTypeKnown == TaskType.viewContent) {
                val content = task.content
                // A viewContent task with no content object borrows its survey's icon; with
                // neither, the value stays null and the generic type image is used.
                imageResource = if (content != null) {
                    when (content.type.knownOrNull) {
                        ContentType.youTube -> R.drawable.tracker_youtube
                        ContentType.webLink -> R.drawable.tracker_link
                        ContentType.plainText -> R.drawable.tracker_text_tip
                        ContentType.image -> R.drawable.tracker_image
                        ContentType.media -> {
                            // For media, image mime types share the image icon and a PDF gets its
                            // own icon. Any other mime type yields null, which ends in the generic
                            // type image.
                            if (content.mimeType?.isImage == true) R.drawable.tracker_image
                            else if (content.mimeType == MimeType.Pdf) R.drawable.tracker_pdf
                            else null
                        }
                        else -> null
                    }
                } else {
                    survey?.cardIconResource
                }
            } else if (taskTypeKnown == TaskType.doMultipleExercises && task.params != null) {
                // An explicit exerciseType wins. Otherwise the known exercise types are
                // deduplicated: [A, A] gives A's icon, while [A, B] gives a set of size 2, so
                // null, and the generic icon is used.
                val params = task.params

                // First try explicit type, then use all exercise steps
                imageResource = params?.exerciseType?.knownOrNull?.cardIconResource
                    ?: params?.exercises?.mapNotNull { it.type.knownOrNull }
                        ?.toSet()?.takeIf { it.size == 1 }?.first()?.cardIconResource
            }

            return imageResource ?: taskTypeKnown.getImageResource()
        }

    override val accessoryIcon: Int
        @DrawableRes get() {
            // The arrow appears only for an active task that cannot be dismissed; 0 is returned
            // instead of a drawable id otherwise.
            return if (isTaskActive && !isDismissable) {
                R.drawable.card_accessory_arrow
            } else {
                0
            }
        }

    override val accentColor: ColorResource
        get() {
            // Ad hoc tasks always take the theme's primary colour, whatever their status, with
            // R.color.primary used if the attribute cannot be resolved.
            return if (task.adHoc) {
                ColorResource.forThemeAttribute(
                    themeAttrId = com.google.android.material.R.attr.colorPrimary,
                    fallbackColorId = R.color.primary
                )
            } else {
                ColorResource.forId(
                    if (showStatusDot) {
                        // Completed maps to the completed colour, failed and refused share the
                        // failed colour, and expired uses the upcoming colour. Every other status,
                        // including unknown ones, is coloured by whether the task is at risk.
                        when (task.status.knownOrNull) {
                            TaskStatus.completed -> R.color.taskCompleted
                            TaskStatus.failed,
                            TaskStatus.refused,
                            -> R.color.taskFailed
                            TaskStatus.expired -> R.color.taskUpcoming
                            else -> {
                                if (task.isAtRisk) R.color.taskAtRisk
                                else R.color.onSurface
                            }
                        }
                    } else {
                        // Without a status dot, a non-ad-hoc task always gets the plain onSurface
                        // colour.
                        R.color.onSurface
                    }
                )
            }
        }

    /**
     * The ad hoc indicator takes precedence over the status dot; 0 means no status icon.
     */
    override val statusIcon: Int
        @DrawableRes get() {
            return when {
                task.adHoc -> R.drawable.card_adhoc_indicator
                showStatusDot -> R.drawable.filled_circle
                else -> 0
            }
        }

    /**
     * Reads LocalDate.now() on each access, so a tip scheduled for yesterday stops being
     * dismissable once the device date has moved past it.
     */
    override val isDismissable: Boolean
        get() = task.isTip && task.isForDay(LocalDate.now())

    /**
     * Tips are never reported as optional, even when the task's optional flag is set.
     */
    override val isOptional: Boolean
        get() = task.optional && !task.isTip

    /**
     * Example: a failed task with preventFailedTaskCompletion true is inactive and not completed,
     * so it is faded; a completed task is never faded.
     */
    override val isFaded: Boolean
        get() = !isTaskActive && !task.status.matches(TaskStatus.completed)

    /**
     * Shared by accentColor and statusIcon: tips never get a dot; other tasks get one once they
     * are at risk or terminal.
     */
    private val showStatusDot: Boolean
        get() = !task.isTip && (task.isAtRisk || task.isTerminal)

    // If preventFailedTaskCompletion is true, a task is only considered active if it is
    // neither failed nor expired.
    private val isTaskActive: Boolean
        get() = task.isActive && !(task.status.isOneOf(TaskStatus.failed, TaskStatus.expired) && preventFailedTaskCompletion)

    /**
     * Starts from SingleLabel, which is also returned for unknown types and for any case below
     * that does not assign a layout.
     */
    override fun contentType(): CardContentType {
        var imageRes = CardContentType.SingleLabel

        val taskTypeKnown = task.type.knownOrNull ?: return imageRes

        // Because && binds tighter than ||, this reads: survey-based type, or viewContent with no
        // content but a survey. Such tasks show a progress bar only while active with at least one
        // survey step done.
        if (taskTypeKnown.isSurveyBased || taskTypeKnown == TaskType.viewContent && task.content == null && task.firstUnspecifiedPositionSurvey != null) {
            if (isTaskActive && task.completedSurveyStepCount > 0) {
                imageRes = CardContentType.ProgressBar
            }
        } else {
            when (taskTypeKnown) {
                TaskType.takeMultipleMeds -> {
                    imageRes = CardContentType.MultipleItems
                }
                TaskType.takeECG -> {
                    // ECG tasks switch to a link layout only after completion.
                    if (task.status.matches(TaskStatus.completed)) {
                        imageRes = CardContentType.WebLink
                    }
                }
                TaskType.checkWeight,
                TaskType.checkHR,
                TaskType.logAfibEpisode,
                TaskType.checkBP,
                TaskType.checkBG,
                TaskType.takeTemperature,
                TaskType.recordSleep,
                TaskType.logWorkout,
                TaskType.checkTacrolimusLevel,
                TaskType.meditate,
                TaskType.checkSpO2,
                -> {
                    // Measurement-style tasks show their recorded values only once completed;
                    // before that they keep the single label.
                    if (task.status.matches(TaskStatus.completed)) {
                        imageRes = CardContentType.PrimaryAndSecondaryData
                    }
                }
                // Exercises and feeding show two data lines whatever their status.
                TaskType.doMultipleExercises -> {
                    imageRes = CardContentType.PrimaryAndSecondaryData
                }
                TaskType.logFeeding -> {
                    imageRes = CardContentType.PrimaryAndSecondaryData
                }
                TaskType.logFood -> {
                    if (task.status.matches(TaskStatus.completed)) {
                        imageRes = CardContentType.MultipleItems
                    }
                }
                // A viewContent task reaches here only if it has content or has no survey. Null
                // content gives a null type and therefore SingleLabel.
                TaskType.viewContent -> {
                    val content = task.content
                    val contentType = content?.type?.knownOrNull

                    imageRes = when (contentType) {
                        ContentType.youTube -> CardContentType.YoutubeVideo
                        ContentType.webLink -> CardContentType.WebLink
                        ContentType.image -> CardContentType.Image
                        // Media that is not an image falls back to a single label.
                        ContentType.media -> {
                            if (content?.mimeType?.isImage == true) {
                                CardContentType.Image
                            } else {
                                CardContentType.SingleLabel
                            }
                        }
                        // Checklist content uses the same progress layout as checklist tasks.
                        ContentType.checklist -> CardContentType.ProgressBar
                        else -> CardContentType.SingleLabel
                    }
                }
                TaskType.walkSteps,
                TaskType.completeChecklist,
                TaskType.recordFluidIntake,
                -> {
                    imageRes = CardContentType.ProgressBar
                }
                else -> {}
            }
        }

        return imageRes
    }

    /**
     * Picks a type-specific label; whenever it is null, the title falls back to the task
     * description.
     */
    override fun title(context: Context): CharSequence? {
        val taskTypeKnown = task.type.knownOrNull
        val label: String? = when (taskTypeKnown) {
            TaskType.viewContent -> {
                // A viewContent task uses its survey title only when it has no content. No survey,
                // or a survey with no title, leads to the description.
                task.firstUnspecifiedPositionSurvey?.survey?.let {
                    if (task.content == null && it.title != null) {
                        it.title
                    } else {
                        null
                    }
                }
            }
            TaskType.completeChecklist -> {
                task.content?.title
            }
            TaskType.logFood -> {
                // Takes the first mealInformation measurement and converts its JSON with the
                // shared Jackson mapper. An IllegalArgumentException from the conversion yields
                // null, so the title falls back to the description.
                val mealInfo: MealInformation? = task.measurements
                    .firstOrNull { it.type.matches(MeasurementType.mealInformation) }
                    ?.let { measurement ->
                        if (measurement.type.matches(MeasurementType.mealInformation) && measurement.json != null) {
                            try {
                                SharedObjectMapper.getInstance()
                                    .convertValue(measurement.json, object : TypeReference<MealInformation>() {})
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }
                    }

                // Only completed food logs with readable meal information get a composed title.
                if (task.status.matches(TaskStatus.completed) && mealInfo != null) {
                    // Add a day part prefix to the meal title.
                    // The task's day part takes precedence over the one inferred from the meal time.
                    val dayPart = task.dayPart?.knownOrNull ?: FoodLogTimePeriod.dayPartForTime(mealInfo.date.toLocalTime())
                    var mealTitle = context.getString(dayPart.userFacingString)

                    // Then, add the food type if known
                    mealInfo.type.knownOrNull?.let {
                        // Produces "<day part> <food type>"; without a known food type, the day
                        // part alone is the title.
                        mealTitle = "$mealTitle ${context.getString(it.userFacingString)}"
                    }

                    mealTitle
                } else {
                    null
                }
            }
            TaskType.takeSurvey -> {
                task.params?.title
            }
            TaskType.takeMultipleMeds -> {
                // Ad hoc medication tasks get the as-needed label; scheduled ones use the
                // description.
                if (task.adHoc) context.getString(R.string.as_needed_meds)
                else null
            }
            else -> null
        }

        return label ?: task.description
    }

    override fun subtitle(context: Context, listContext: CardListContext): CharSequence? {
        val day = listContext.referenceDate
        val startOfDay = day.atStartOfDay().atZone(ZoneId.systemDefault())
        // The end of the reference day is cut to whole seconds so it can be compared exactly with
        // a task end time in the anytime check below.
        val defaultWindowEnd = DateUtils.getEndOfDay(startOfDay).truncatedTo(ChronoUnit.SECONDS)

        // Times on the reference day show hours only. Times on other days show date and time,
        // relative up to one day when the list context asks for it. Null stays null.
        val formatTime: (time: Instant?) -> String? = { time ->
            if (time != null) {
                if (time.atZone(ZoneId.systemDefault()).toLocalDate() != day) {
                    if (listContext.useRelativeDateFormatting) {
                        DateUtils.relativeDateUpToOneDay(
                            time,
                            DateUtils.RelativeStyle.ShortAlternativeDateAndTime,
                            day,
                        )
                    } else {
                        DateUtils.shortAlternativeDateTimeFormatter(time)
                    }
                } else {
                    DateUtils.formattedHours(time)
                }
            } else {
                null
            }
        }

        val isScheduledVisit = task.type.matches(TaskType.scheduledVisit)
        // A scheduled visit with both bounds renders "start - end (duration)"; for example, 09:00
        // to 10:30 passes a 90-minute Duration to the formatter. If either bound is missing, the
        // generic path below is used.
        if (isScheduledVisit) {
            val start = task.params?.startTime
            val end = task.params?.endTime
            if (start != null && end != null) {
                val duration = Duration.between(start, end)
                return "${formatTime(start).orEmpty()} - ${
                    formatTime(end).orEmpty()
                } (${DurationFormatter.ofBriefHoursAndMinutes.format(context, duration)})"
            }
        }

        val start = formatTime(task.startTime).orEmpty()
        val end = formatTime(task.endTime).orEmpty()
        // Left nullable so a terminal task without a finish time can fall back to the end time.
        val finish = formatTime(task.finishTime)

        // Anytime means the allDay day part, or a window running exactly from the start of the
        // reference day to defaultWindowEnd.
        val isAnytimeTask = task.dayPart?.knownOrNull == RoutineDayPart.allDay ||
            (task.startTime == startOfDay.toInstant() && task.endTime == defaultWindowEnd.toInstant())

        // Branch order matters: terminal status wins over tip, and tip wins over optional.
        return if (task.isTerminal) {
            val statusRes = if (task.type.matches(TaskType.takeMultipleMeds) && task.adHoc) {
                R.string.med_taken
            } else {
                // A status with no known value is shown with the empty string resource.
                task.status.knownOrNull?.userFacingString ?: R.string.empty_string
            }

            context.getString(R.string.terminal_status_format, context.getString(statusRes), finish ?: end)
        } else if (task.isTip) {
            null
        } else if (task.optional) {
            context.getString(R.string.card_subtitle_optional)
        } else {
            when {
                // Anytime tasks show no subtitle unless they are at risk.
                isAnytimeTask -> {
                    if (task.isAtRisk) {
                        context.getString(R.string.due_by_end_of_day_format, end)
                    } else {
                        null
                    }
                }
                isTaskActive -> {
                    // An ad hoc task already in progress shows when it started; other active tasks
                    // show their due time.
                    if (task.status.matches(TaskStatus.inProgress) && task.adHoc) {
                        context.getString(R.string.started_at_format, start)
                    } else {
                        context.getString(R.string.due_by_format, end)
                    }
                }
                else -> context.getString(R.string.card_subtitle_window_format, start, end)
            }
        }
    }

    /**
     * Views that are not TaskCardContentView are left untouched.
     */
    override fun configureCardContentView(contentView: View) {
        (contentView as? TaskCardContentView)?.configureWithTaskCardContent(this)
    }
}
