/*
 * Tracks guest-user flow state in one GuestState instance held by the companion object and shared
 * by every implementer. Callers record the href of a task they present. A task-updater listener
 * flags that task as completed when an update with the same href arrives.
 * registerGuestUserIfNeeded then may open the registration form, and always clears the record
 * afterwards. Logout or reset() swaps in a fresh GuestState, which clears all three flags.
 */
package com.dranelio.pattern.feature.home

import androidx.appcompat.app.AppCompatActivity

import com.dranelio.pattern.activity.registration.RegistrationFormActivity
import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.auth.SharedLogoutObserver
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.PlanStore
import com.dranelio.pattern.persistence.UserStore
import com.dranelio.pattern.persistence.updater.SharedTaskUpdater
import com.dranelio.pattern.persistence.updater.TaskUpdater

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

/**
 * Receives events that are related to guest user interaction.
 */
interface HomeGuestStateHandler {

    /**
     * Flags that live for the process until logout or reset() replaces the instance.
     */
    private class GuestState {
        var surveyAutoPresented = false
        var presentedTaskWasCompleted = false
        var lastPresentedTaskHref: String? = null
    }

    fun setLastPresentedTaskHref(href: String?) {
        GUEST_STATE.lastPresentedTaskHref = href
    }

    /**
     * If the current user is a guest, shows a survey task if it is the only active task for today
     */
    fun autoPresentGuestSurveyIfNeeded(
        day: LocalDate,
        tasks: List<Task>,
        userStore: UserStore,
        groupMemberStore: GroupMemberStore,
        present: (Task) -> Unit
    ) {
        // The survey is auto-presented at most once per GuestState instance, because the flag is
        // set only after present runs.
        if (!GUEST_STATE.surveyAutoPresented) {
            // A task with no matching group member counts as inactive; otherwise the task's own
            // isActive flag decides.
            fun Task.isActiveForUser() = groupMemberStore.groupMemberMatching(this)
                ?.let { isActive } ?: false
            val isGuest = userStore.latest.value?.guest ?: false
            val activeTasks = tasks.filter { it.isActiveForUser() }
            // Example: two active tasks, one of them a survey, shows nothing; so does a single
            // survey task on a day other than today.
            if (isGuest &&
                LocalDate.now() == day &&
                activeTasks.size == 1 &&
                activeTasks.first().type.matches(TaskType.takeSurvey)
            ) {
                present(activeTasks.first())
                GUEST_STATE.surveyAutoPresented = true
            }
        }
    }

    /**
     * Checks if the current plan has any registration activities and, if not, and the
     * current user is a guest, shows a registration form activity
     */
    fun registerGuestUserIfNeeded(
        activity: AppCompatActivity,
        scope: CoroutineScope,
        userStore: UserStore,
        planStore: PlanStore
    ) {
        val planHasRegisterActivity =
            planStore.latestActive.value?.activities?.any { it.type.matches(ActivityType.register) } ?: false
        val isGuest = userStore.latest.value?.guest ?: false
        // Example: a guest with no register activity who completed the tracked task gets a user
        // sync, and the form opens if the sync returns a user.
        if (!planHasRegisterActivity && isGuest && GUEST_STATE.presentedTaskWasCompleted) {
            scope.launch {
                val syncResult = userStore.sync()
                ensureActive() // stop here if the scope was cancelled during the sync
                val user = syncResult.valueOrNull()
                // A failed or empty sync silently skips the registration form.
                if (user != null) {
                    activity.startActivity(RegistrationFormActivity.newIntent(activity, null, false, false))
                }
            }
        }
        // Cleared on every call, whether or not registration launched, so a new task must be
        // recorded before a later completion counts.
        GUEST_STATE.lastPresentedTaskHref = null
        GUEST_STATE.presentedTaskWasCompleted = false
    }

    companion object {
        /**
         * The listeners are registered once, when the companion initializes. They read GUEST_STATE
         * at event time, so they act on whichever instance is current after a reset.
         */
        private var GUEST_STATE: GuestState = GuestState().apply {
            SharedTaskUpdater.get().addListener(object : TaskUpdater.Listener {
                override fun onTaskCompleted(href: String, type: ServerEnum<TaskType>) {
                    // A null lastPresentedTaskHref never matches, because href is non-null.
                    if (href == GUEST_STATE.lastPresentedTaskHref) {
                        GUEST_STATE.presentedTaskWasCompleted = true
                    }
                }
            })
            SharedLogoutObserver.getInstance().addListener(object : LogoutObserver.Listener {
                override fun onLogout() {
                    GUEST_STATE = GuestState()
                }
            })
        }

        fun reset() {
            GUEST_STATE = GuestState()
        }
    }
}
