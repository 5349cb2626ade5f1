/*
 * Shows group member goals one page at a time, either the goals whose uuids came in the launch
 * intent or, if none were given, the active goals of the active group member. Each resume shows
 * the loading state and starts a sync. The result is filtered into currentGoals, and the page for
 * index 0 replaces whatever was shown after the back stack is cleared. If the sync fails, any
 * cached result is used instead, and only an empty cache leads to the retryable error state.
 * goToNext adds the page for the next index, and stepping past the last goal finishes the
 * activity.
 */
package com.dranelio.pattern.activity.goal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.fragment.goal.GoalReviewFragment
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.persistence.GroupMemberGoalSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.ContentStateManager.State
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.goal.GroupMemberGoalStatus
import java.lang.ref.WeakReference
import javax.inject.Inject

class GoalReviewActivity: AppCompatActivity(R.layout.activity_goal_review), GoalReviewController {
    @Inject internal lateinit var groupMemberGoalSync: GroupMemberGoalSync
    @Inject internal lateinit var groupMemberSync: GroupMemberSync

    private lateinit var goalUuids: Array<String>
    private lateinit var contentStateManager: ContentStateManager

    override var currentGoals: List<GroupMemberGoal> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before onResume, because loadGoals uses both injected sync fields.
        Application.instance.coreComponent.inject(this)

        // A missing extra gives an empty array, which makes applyGoals pick the active goals of
        // the active group member.
        goalUuids = intent?.getStringArrayExtra(EXTRA_GOAL_UUIDS) ?: emptyArray()

        contentStateManager = ContentStateManager(this)
        // Hold the activity weakly so the retry listener does not retain it
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener{ weakThis.get()?.loadGoals() }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume also resets the screen to the first goal, since any non-empty
        // result goes through applyCurrentGoal.
        loadGoals()
    }

    private fun applyGoals(goals: List<GroupMemberGoal>) {
        // Example with no uuids given: an active goal that belongs to a different member's href is
        // filtered out, while a matching uuid is always kept.
        val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref.value

        // Without given uuids, display the active goals of the active group member; otherwise the goals with matching uuids.
        currentGoals = goals.filter { goal ->
            (goalUuids.isEmpty() && goal.status.matches(GroupMemberGoalStatus.active) && goal.groupMember.href == activeGroupMemberHref) ||
                    goal.uuid in goalUuids
        }

        // Show the first goal if we have goals, otherwise show emptyState.
        if (currentGoals.isNotEmpty()) {
            applyCurrentGoal()

            contentStateManager.setState(State.content())
        } else {
            contentStateManager.setState(State.defaultEmptyState(this))
        }
    }

    /**
     * Popping inclusively with a null name removes every back stack entry, so index 0 becomes the
     * only page left.
     */
    private fun applyCurrentGoal() {
        // Clear backstack
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Add new fragment
        val goalIndex = 0
        val fragment = GoalReviewFragment.newInstance(goalIndex)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, fragmentTagForIndex(goalIndex))
            .commit()
    }

    /**
     * Each index gets its own tag, for example index 2 gives "GoalReview-2".
     */
    private fun fragmentTagForIndex(index: Int): String =
        "GoalReview-$index"

    override fun loadGoals() {
        contentStateManager.setState(State.defaultLoadingState(this))

        val activityWeakRef = WeakReference(this)
        groupMemberGoalSync.sync(object : SyncManager.Listener<List<GroupMemberGoal>> {
            override fun onSync(data: List<GroupMemberGoal>) {
                if (data == null) {
                    onFailure(IllegalStateException("Unexpected null response"))
                    return
                }

                // If the activity has already been collected, the synced data is silently dropped.
                activityWeakRef.get()?.applyGoals(data)
            }

            override fun onFailure(error: Throwable) {
                val activity = activityWeakRef.get() ?: return
                defaultLogger?.log(this@GoalReviewActivity, LogLevel.Error, "Could not fetch group member goals", error)

                // blockingLatest supplies the last cached result, and a null from it counts as
                // having no cache.
                val latest = activity.groupMemberGoalSync.blockingLatest() ?: emptyList()
                if (latest.isNotEmpty()) {
                    // We have a cached response so use it
                    activity.applyGoals(latest)
                } else {
                    // No cached response exists, so show the error state
                    activity.contentStateManager.setState(State.defaultRetryableErrorState(activity))
                }
            }
        })
    }

    override fun goToNext(currentIndex: Int) {
        val nextIndex = currentIndex + 1

        // With 3 goals and currentIndex 2, nextIndex is 3, which is at least 3, so the activity
        // finishes instead of adding a page.
        if (nextIndex >= currentGoals.size) {
            finish()
            return
        }

        pushFragment(GoalReviewFragment.newInstance(nextIndex), fragmentTagForIndex(nextIndex))
    }

    override fun goToPrevious() =
        supportFragmentManager.popBackStack()

    companion object {
        // Prefixing the key with the class's qualified name keeps it distinct from the keys of
        // other extras.
        private val EXTRA_GOAL_UUIDS = GoalReviewActivity::class.qualifiedName!! + ".EXTRA_GOAL_UUIDS"

        @JvmStatic
        fun newIntent(context: Context, goalUuids: Array<String>?): Intent =
            Intent(context, GoalReviewActivity::class.java).apply {
                // A null uuid array is stored as a null extra, which onCreate then reads back as
                // an empty array.
                putExtra(EXTRA_GOAL_UUIDS, goalUuids)
            }
    }
}
