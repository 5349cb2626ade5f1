/*
 * Lets a home widget open a details screen for the current DailyState. showDetails builds a title
 * from the persona and a message from the task lists, asks the implementer for the Intent, and
 * starts it with a shared-element transition from the widget view. Implementers supply the
 * transition view, the persona and the intent. The title and message builders have defaults that
 * can be overridden.
 */
package com.dranelio.pattern.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.TaskState
import com.dranelio.pattern.util.DateUtils

/**
 * A widget that can also reveal additional info about its status in the form of
 * an activity that shows details about what it displays.
 */
interface DetailPresentingWidget {

    /**
     * Shared element for the activity transition; it is given the transition name each time
     * details are shown.
     */
    val widgetTransitionView: View
    val persona: GroupMemberSettings.Persona

    fun createWidgetDetailsIntent(
        activity: Activity,
        title: String,
        message: String,
        state: DailyState
    ): Intent

    /**
     * By default, only a Completed task state opens the details without user action.
     */
    fun shouldAutomaticallyShowDetails(state: DailyState): Boolean {
        return state.taskState == TaskState.Completed
    }

    /**
     * Builds a detail intent for [state] and starts it with a shared-element transition
     * from the [widgetTransitionView].
     */
    fun showDetails(activity: Activity, state: DailyState) {
        val intent = createWidgetDetailsIntent(
            activity,
            this.createWidgetDetailsTitle(activity, state),
            this.createWidgetDetailsMessage(activity, state),
            state
        )
        // The view's transition name must equal the name passed to makeSceneTransitionAnimation,
        // or the shared element is not matched.
        ViewCompat.setTransitionName(widgetTransitionView, "widget_view_transition")
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, widgetTransitionView, "widget_view_transition"
        )
        activity.startActivity(intent, option.toBundle())
    }

    fun createWidgetDetailsTitle(context: Context, state: DailyState): String {
        // The title is a persona status message picked for the task state and resolved against the
        // context.
        return persona.getRandomStatusMessage(state.taskState).resolve(context)
    }

    fun createWidgetDetailsMessage(context: Context, state: DailyState): String {
        // Only tasks counted for adherence feed the counts. Upcoming tasks are the non-terminal
        // ones among all tasks of the state, not just the relevant ones.
        val allAdherenceTasks = state.allTasks.filter { task -> task.isCountedForAdherence }
        val relevantAdherenceTasks = state.relevantTasks.filter { task -> task.isCountedForAdherence }
        val upcomingTaskCount = allAdherenceTasks.count { task -> !task.isTerminal }
        val displayValues = mutableListOf<String>()
        // Set when the message already describes a finished day, which suppresses the trailing
        // upcoming-task count.
        var isCompleted = false
        when (state.taskState) {
            TaskState.NewDay -> {
                isCompleted = true
                displayValues.add(context.resources.getQuantityString(R.plurals.home_widget_details_new_day_count,
                    allAdherenceTasks.size,
                    allAdherenceTasks.size))
            }
            TaskState.OnTrack -> {
                if (relevantAdherenceTasks.isNotEmpty()) {
                    displayValues.add(context.resources.getQuantityString(R.plurals.home_widget_details_on_track_count,
                        relevantAdherenceTasks.size,
                        relevantAdherenceTasks.size))
                }
            }
            TaskState.AtRisk -> {
                // AtRisk, Failed and Completed read relevantTasks.first(), so these states need at
                // least one relevant task, or first() throws NoSuchElementException.
                val task = state.relevantTasks.first()
                val description = task.description
                val timeString = DateUtils.relativeDateUpToOneDay(task.endTime, DateUtils.RelativeStyle.TimeOnlyForToday)
                displayValues.add(context.getString(R.string.home_widget_details_at_risk_description,
                    timeString,
                    description))
            }
            TaskState.Failed -> {
                val description = state.relevantTasks.first().description
                displayValues.add(context.getString(R.string.home_widget_details_failed_description, description))
            }
            TaskState.Completed -> {
                val task = state.relevantTasks.first()
                if (task.optional || task.adHoc) {
                    isCompleted = true
                    displayValues.add(context.getString(R.string.home_widget_details_completed_optional_description))
                } else {
                    displayValues.add(context.getString(R.string.home_widget_details_completed_description, task.description))
                }
            }
        }

        // Example: OnTrack with 2 relevant and 3 non-terminal adherence tasks yields the on-track
        // count sentence and the upcoming count sentence, joined by a space.
        if (upcomingTaskCount > 0 && !isCompleted) {
            displayValues.add(context.resources.getQuantityString(R.plurals.home_widget_details_upcoming_count,
                upcomingTaskCount,
                upcomingTaskCount))
        }
        return displayValues.joinToString(" ")
    }
}
