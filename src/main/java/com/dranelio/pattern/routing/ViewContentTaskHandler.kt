/*
 * Routes a view-content task to the screen that shows it, and decides whether the task is marked
 * complete at launch or left to the opened screen. handleTask first turns away tasks of other
 * types. It also turns away failed or expired tasks when the active group member's feature forbids
 * them. It then opens a survey web view when the task has no content but has a survey link, and
 * otherwise switches on the content type. Immediate completion goes through completeTask, which
 * checks eligibility before calling TaskUpdater, while YouTube, text and active-task survey
 * screens receive TaskCompletionData in their intent instead.
 */
package com.dranelio.pattern.routing

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.dranelio.pattern.activity.SurveyWebViewActivity
import com.dranelio.pattern.activity.YouTubeWebViewPlayerActivity
import com.dranelio.pattern.activity.content.TextContentActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.media.UserMediaOpenHandler
import health.pattern.mobile.core.model.content.ContentType
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.surveys.TaskSurveyResultHandler

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ViewContentTaskHandler @Inject constructor(
    private val groupMemberSync: GroupMemberSync,
    private val taskUpdater: TaskUpdater,
    private val deepLinkHandler: DeepLinkHandler,
) {

    /**
     * @return true if we have handled the task, false otherwise
     */
    fun handleTask(
        context: Context,
        task: Task,
        from: AnalyticsLogger.TaskEventFromLocation
    ): Boolean {
        // Any other task type is left to other handlers, which the false result signals.
        if (!task.type.matches(TaskType.viewContent)) {
            return false
        }

        // A failed or expired task is still opened unless the active group member has
        // preventFailedTaskCompletion; with no active member the safe call yields null, which is
        // not true, so the task proceeds.
        if (task.status.isOneOf(TaskStatus.failed, TaskStatus.expired)
            && groupMemberSync.activeGroupMember?.hasFeature(UserFeature.preventFailedTaskCompletion) == true
        ) {
            defaultLogger?.log(
                this,
                LogLevel.Warn,
                "Attempted to handle a failed task, but the settings for the currently active group member prevent it",
                null
            )
            return false
        }

        val content = task.content
        // The survey path is taken only when the task has no content and its first survey with an
        // unspecified position has an href.
        val firstSurveyWithUnspecifiedPosition = task.firstUnspecifiedPositionSurvey
        val surveyUrl = firstSurveyWithUnspecifiedPosition?.survey?.href

        var handled = false
        if (content == null && surveyUrl != null) {
            // A tip is completed up front and its survey opens with a null result handler, whereas
            // an active task passes a TaskSurveyResultHandler set to completed plus its completion
            // data.
            val surveyIntent = if (task.isTip) {
                completeTask(task, from)

                SurveyWebViewActivity.newIntent(
                    context,
                    surveyUrl,
                    false,
                    false,
                    SurveyPresentationMode.Interactive,
                    null
                )
            } else if (task.isActive) {
                with(SurveyWebViewActivity.newIntent(
                    context,
                    surveyUrl,
                    true,
                    false,
                    SurveyPresentationMode.Interactive,
                    TaskSurveyResultHandler(TaskStatus.completed, from)
                )) {
                    TaskCompletionData.putInIntent(this, task, from)
                }
            } else {
                // A survey task that is neither a tip nor active opens nothing, so handled stays
                // false.
                null
            }
            surveyIntent?.let {
                context.startActivity(it)
                handled = true
            }
        } else {
            // Missing content or an unrecognised type returns false at once; a recognised type not
            // listed below falls to the empty branch and also ends with false.
            when (content?.type?.knownOrNull ?: return false) {
                ContentType.youTube -> {
                    val videoId = content.videoId
                    if (videoId != null) {
                        val contentCompletionThreshold = task.params?.contentCompletionThreshold
                        val intent = YouTubeWebViewPlayerActivity.newIntent(
                            context = context,
                            videoId = videoId,
                            completionThreshold = contentCompletionThreshold,
                            autoDismiss = true
                        )
                        // Completion is not recorded here. The player receives the task data and
                        // the threshold, and closes itself when the video ends.
                        TaskCompletionData.putInIntent(intent, task, from)
                        context.startActivity(intent)
                        handled = true
                    }
                }
                ContentType.image,
                ContentType.media -> {
                    // Media opens only when the context implements UserMediaOpenHandler and a full
                    // media link exists; otherwise false is returned without completing the task.
                    val userMediaOpenHandler = context as? UserMediaOpenHandler ?: return false
                    val mediaHref = content.fullMediaLink ?: return false
                    userMediaOpenHandler.downloadAndOpenMedia(mediaHref)
                    completeTask(task, from)
                    handled = true
                }
                ContentType.webLink -> {
                    val uri = Uri.parse(content.url)

                    // Deep links are tried only from an Activity context, and a link the handler
                    // does not take opens in a Custom Tab.
                    val handledDeepLink = context is Activity &&
                        deepLinkHandler.openDeepLinkUrl(context, uri, false)

                    if (!handledDeepLink) {
                        val customTabIntent = CustomTabsIntent.Builder()
                            .build()
                        customTabIntent.launchUrl(context, uri)
                    }
                    // Completion is recorded as soon as the link is launched, whichever way it
                    // opened.
                    completeTask(task, from)
                    handled = true
                }
                ContentType.plainText -> {
                    val intent = TextContentActivity.newIntent(context, content)
                    TaskCompletionData.putInIntent(intent, task, from)
                    context.startActivity(intent)
                    handled = true
                }
                else -> {}
            }
        }

        return handled
    }

    private fun completeTask(task: Task, from: AnalyticsLogger.TaskEventFromLocation) {
        // Ineligible tasks are skipped without error, so any task can be passed here.
        if (!task.isEligibleForCompletion) {
            return
        }

        taskUpdater.completeTask(task, measurements = null, from = from)
    }
}
