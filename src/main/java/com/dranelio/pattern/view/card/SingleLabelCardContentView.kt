/*
 * Renders the body text of home cards for tasks, messages, chats and library items in one text
 * view. Each public configure method calls startConfiguration to clear the text, line cap and link
 * handling, then sets the text from its own source, then calls finishConfiguration to hide the
 * view when no text remains. Task cards branch on the task type to a helper, and any other type
 * falls back to the prompt-or-description text from TaskCardContentView. The injected ObjectMapper
 * and BluetoothHelper are set in init, before any configure call.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.meditation.MeditationEvent
import com.dranelio.pattern.activity.meditation.MeditationStage
import com.dranelio.pattern.activity.meditation.MeditationState
import com.dranelio.pattern.adapter.home.ChatCardContent
import com.dranelio.pattern.adapter.home.MessageCardContent
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.model.content.Content
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.SpannedStringParser
import com.dranelio.pattern.view.DeepLinkURLSpan
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject

class SingleLabelCardContentView : AppCompatTextView, TaskCardContentView, MessageCardContentView, ChatCardContentView, LibraryCardContentView {

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    @Inject
    internal lateinit var bluetoothHelper: BluetoothHelper

    /**
     * When true, the setter caps the view at 8 lines, and when false it removes the cap. Only
     * configureWithContent turns it on, and startConfiguration turns it off again.
     */
    private var limitedHeight: Boolean = false
        set(value) {
            field = value
            maxLines = if (value) 8 else Int.MAX_VALUE
        }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The init block runs after the superclass call in each of the three constructors, so both
        // lateinit fields are set for every instance.
        Application.instance.coreComponent.inject(this)
    }

    override fun configureWithTaskCardContent(taskCardContent: TaskCardContent) {
        startConfiguration()

        val task = taskCardContent.task

        // knownOrNull sends unrecognised types to the else branch, which uses the generic task
        // text.
        when (task.type.knownOrNull) {
            TaskType.checkWeight -> configureWeightTask(task)
            TaskType.completeMission -> configureMissionTask(task)
            TaskType.viewContent -> configureViewContentTask(task)
            TaskType.meditate -> configureMeditateTask(task)
            else -> configureGenericTask(task)
        }

        // Don't repeat the card title as the body text
        if (text == taskCardContent.title(context)) {
            text = null
        }


        finishConfiguration()
    }

    override fun configureWithMessageCardContent(messageCardContent: MessageCardContent) {
        startConfiguration()

        // The style lambda below sets this while parse runs, so it must be read only after parse
        // returns.
        var hasLinks = false

        val creator = SpannedStringParser()
        val message = messageCardContent.message.message
        // For each "a" tag, the link target comes from the href of the last style in the list. A
        // tag without href gets no span, and hasLinks stays false.
        val parsed = creator.parse(message, baseStyle = arrayOf(), namedStyles = mapOf("a" to arrayOf(
                SpannedStringParser.StyleCreator(listOf("href")) { styles ->
                    val url = styles.lastOrNull()?.attributes?.get("href")

                    if (url != null) {
                        hasLinks = true
                        DeepLinkURLSpan(url)
                    } else {
                        null
                    }
                }
        )))

        text = parsed
        // Link clicks are handled only when a DeepLinkURLSpan was created. Otherwise the movement
        // method stays null.
        movementMethod = if (hasLinks) LinkMovementMethod.getInstance() else null

        finishConfiguration()
    }

    override fun configureWithChatCardContent(chatCardContent: ChatCardContent) {
        startConfiguration()

        text = chatCardContent.unreadChats.getNotificationText(true).resolve(context)

        finishConfiguration()
    }

    override fun onAppear() {
    }

    override fun onDisappear() {
    }

    override fun configureWithContentItem(contentItem: UserContentItem) {
        startConfiguration()

        val content = contentItem.content
        val survey = contentItem.survey

        // Content wins over survey. With neither, the text stays null and finishConfiguration
        // hides the view.
        if (content != null) {
            configureWithContent(content)
        } else if (survey != null) {
            text = survey.prompt
        }

        finishConfiguration()
    }

    private fun configureGenericTask(task: Task) {
        text = defaultTextForTask(context, task)
    }

    private fun configureWeightTask(task: Task) {
        when (task.status.knownOrNull) {
            TaskStatus.completed -> {
                // Takes the first non-null measurement whose type matches weight. If there is
                // none, the text is null and the view is hidden.
                val weightMeasurement = task.measurements.find {
                    it?.type?.matches(MeasurementType.weight) == true
                }

                text = weightMeasurement?.let {
                    val format = context.getString(R.string.task_card_weight_format, it.getFormattedUserValue())
                    format.htmlToSpanned()
                }
            }

            TaskStatus.failed, TaskStatus.refused, TaskStatus.expired -> {
                text = defaultFailureTextForTask(context, task)
            }

            else -> {
                // Tasks that are neither finished nor eligible show nothing. Eligible ones get a
                // different prompt when a weight scale is paired.
                if (task.isEligibleForCompletion) {
                    if (bluetoothHelper.hasPairedWeightScale()) {
                        setText(R.string.task_card_weight_scale_prompt)
                    } else {
                        setText(R.string.task_card_weight_prompt)
                    }
                } else {
                    text = null
                }
            }
        }
    }

    private fun configureMissionTask(task: Task) {
        // The elvis branch runs only when there is no mission choice, since every status branch
        // inside let yields a string. In that case the text is the prompt chain for eligible tasks
        // and null otherwise.
        text = task.missionChoice?.let {
            when (task.status.knownOrNull) {
                TaskStatus.completed -> {
                    context.getString(R.string.task_card_mission_accomplished)
                }

                TaskStatus.failed, TaskStatus.refused, TaskStatus.expired -> {
                    defaultFailureTextForTask(context, task)
                }

                else -> {
                    val format = context.getString(R.string.task_card_mission_chosen_format, it.inlineDescription)
                    format
                }
            }
        } ?: if (task.isEligibleForCompletion) {
            // Fallback order: the task's own prompt, then the params prompt, then the generic
            // mission prompt resource.
            task.prompt ?: task.params?.prompt ?: context.getString(R.string.task_card_mission_prompt)
        } else {
            null
        }
    }

    private fun configureViewContentTask(task: Task) {
        // Only plain-text content is shown here. Otherwise the view uses the prompt of the survey
        // at the first unspecified position. If neither exists, the text stays null from
        // startConfiguration.
        if (task.content != null && task.content.type.matches(ContentType.plainText)) {
            configureWithContent(task.content)
        } else {
            task.firstUnspecifiedPositionSurvey?.survey?.let {
                text = it.prompt
            }
        }
    }

    private fun configureMeditateTask(task: Task) {
        var taskTitle = defaultTextForTask(context, task)

        // Terminal tasks skip decoding the stored state and show the default text.
        if (task.isTerminal) {
            text = taskTitle
            return
        }

        try {
            // Reads JSON stored under "MeditationState". If it is absent, not text, or has no
            // running stage or Start event, the default title stays.
            task.otherLocalState?.get("MeditationState")?.textValue()?.let {
                val meditationState = objectMapper.readValue<MeditationState>(it, object : TypeReference<MeditationState>() {})

                // Meditation is checked before rest, so if both timers run, the meditation stage
                // is used.
                val startedStageState = listOf(meditationState.meditationStageState, meditationState.restStageState).find { it.isTimerRunning }
                        ?: return@let

                val startedStateEvent = startedStageState.events?.find { it.type == MeditationEvent.Type.Start }
                        ?: return@let

                val key = when (startedStageState.stage) {
                    MeditationStage.Meditation -> R.string.meditation_started_at_format
                    MeditationStage.Rest -> R.string.meditation_rest_started_at_format
                }

                // The start instant is formatted relative to now, within one day, showing only the
                // time for today.
                val start = DateUtils.relativeDateUpToOneDay(startedStateEvent.instant, DateUtils.RelativeStyle.TimeOnlyForToday)
                taskTitle = context.getString(key, start)
            }
        } catch (t: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not decode meditation state", t)
        }

        text = taskTitle
    }

    private fun configureWithContent(content: Content) {
        // Content text can be long, so it is capped at 8 lines. Text is preferred over
        // description.
        limitedHeight = true

        text = content.text ?: content.description
    }

    private fun startConfiguration() {
        // Resetting all state first means nothing from an earlier configuration carries over into
        // this one.
        text = null

        limitedHeight = false
        movementMethod = null
    }

    private fun finishConfiguration() {
        // Whitespace-only text also counts as blank, so it hides the view.
        visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
