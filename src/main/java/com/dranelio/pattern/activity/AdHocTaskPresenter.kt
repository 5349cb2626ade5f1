/*
 * Shows a popup of ad hoc task templates anchored to a view and, when the user picks one, opens a
 * screen for that task. presentAdHocMenu builds list items from the latest active templates and
 * sets the popup's selection callback to createAndPresentTaskFromTemplate. That method finds the
 * group member for the template. For medication templates it opens medication entry straight away.
 * For other types it fetches today's tasks in the caller's coroutine scope, reuses or creates a
 * task, and routes it.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateStore
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.routing.ViewContentTaskHandler
import com.dranelio.pattern.view.PopupSelector

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.rethrowIfCancellation

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

interface AdHocTaskPresenter {
    val adHocTaskTemplateStore: AdHocTaskTemplateStore
    val groupMemberStore: GroupMemberStore
    val taskRouter: TaskRouter
    val viewContentTaskHandler: ViewContentTaskHandler
    val adHocTaskFactory: AdHocTaskFactory
    val taskStore: TaskStore

    fun presentAdHocMenu(
            anchor: View,
            scope: CoroutineScope,
            onDismiss: (() -> Unit)? = null
    ) {
        // Only templates with a known task type can be presented; nothing is shown if none remain
        val adHocTaskTemplates = adHocTaskTemplateStore.latestActive.value?.filter { it.type.knownOrNull != null }.takeIf { !it.isNullOrEmpty() }
            ?: return

        // The label falls back from description to prompt to an empty string. The template travels
        // in tag so the selection callback can recover it.
        val items = adHocTaskTemplates.map {
            SimpleListAdapter.Item(
                    it.imageResource,
                    it.description ?: it.prompt ?: "",
                    null,
                    tag = it
            )
        }

        val context = anchor.context
        // The callback holds the context only weakly. If the context has been collected by the
        // time an item is picked, the selection does nothing.
        val weakContext = WeakReference(context)

        // The popup width comes from a dimension resource, truncated to whole pixels, and its
        // height wraps its content.
        val widthToUse = anchor.resources.getDimension(R.dimen.ad_hoc_popup_selector_width).toInt()
        PopupSelector.showInView(anchor, items, PopupSelector.ArrowDirection.Bottom, 0.5f, 0, 0, widthToUse,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).also {
            it.onItemSelected = { adhocPopupSelectorItem ->
                val innerContext = weakContext.get()
                val template = (adhocPopupSelectorItem.tag as? AdHocTaskTemplate)
                if (innerContext != null && template != null) {
                    createAndPresentTaskFromTemplate(innerContext, scope, template)
                }
            }
            // onDismiss is passed through unchanged, so a null means no dismiss callback.
            it.onDismiss = onDismiss
        }
    }

    private fun createAndPresentTaskFromTemplate(context: Context, coroutineScope: CoroutineScope, template: AdHocTaskTemplate) {
        // The method returns silently if the template's type is not a TaskType or if no group
        // member matches the template.
        val taskType = (template.type.knownOrNull as? TaskType) ?: return
        val groupMember = groupMemberStore.groupMemberMatching(template) ?: return

        when (taskType) {
            // Medication templates skip the task fetch and hand the template directly to the entry
            // screen.
            TaskType.takeMultipleMeds -> {
                val intent = AdHocMedicationEntryActivity.newIntent(context, template)
                context.startActivity(intent)
            }

            else -> {
                coroutineScope.launch {
                    val day = try {
                        val today = LocalDate.now()
                        // today..today is a one-day closed range, so only today's tasks for this
                        // member's href are fetched.
                        taskStore.fetchTasks(today..today, groupMember.href)
                    } catch (th: Throwable) {
                        // Cancellation is rethrown so the coroutine ends normally. Any other
                        // failure is logged and ends the launch without showing anything.
                        th.rethrowIfCancellation()
                        defaultLogger?.log(this@AdHocTaskPresenter, LogLevel.Error, "Could not fetch day tasks", th)
                        return@launch
                    }
                    // If the scope was cancelled during the fetch, this throws, so no screen
                    // starts for a stale request.
                    ensureActive()
                    // Reuse today's matching task if there is one, otherwise create a new one from the template
                    val task = day.firstOrNull { it.shouldBeMatchedToAdHocTemplate(template) }
                        ?: adHocTaskFactory.createTaskFromTemplate(template, groupMember.user ?: return@launch)

                    // If the member has no user, the launch has already ended before this point.
                    // When the router returns no intent, the task goes to viewContentTaskHandler
                    // instead. Both paths report the adHoc location.
                    val intent = taskRouter.createTaskCompletionIntentForTask(context, task, AnalyticsLogger.TaskEventFromLocation.adHoc)
                    if (intent != null) {
                        context.startActivity(intent)
                    } else {
                        viewContentTaskHandler.handleTask(context, task, AnalyticsLogger.TaskEventFromLocation.adHoc)
                    }
                }
            }
        }
    }
}
