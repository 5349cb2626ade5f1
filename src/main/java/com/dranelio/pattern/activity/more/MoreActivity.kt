/*
 * Shows a list of secondary actions and a log-out button, and opens the matching screen or support
 * view when a row is tapped. onCreate injects dependencies and inflates the binding. onPostCreate
 * then wires up the list and button, works out which actions to hide, and recomputes that whenever
 * user data, group members or the active group member href change. updateActions reads synced
 * user, group-member and plan state and gives the adapter a fresh set of hidden actions. The
 * binding and injected fields must be set in onCreate, because the click listener and
 * updateActions both read them later.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.BaseAuthenticatedActivity
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.LearnActivity
import com.dranelio.pattern.activity.feeding.FeedingListActivity
import com.dranelio.pattern.activity.more.medication.MedicationsActivity
import com.dranelio.pattern.adapter.more.MoreActionsAdapter
import com.dranelio.pattern.adapter.more.MoreActionsAdapter.Action
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.auth.SharedLogoutController
import com.dranelio.pattern.databinding.ActivityMoreBinding
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.support.ZendeskController
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.NavView
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import com.dranelio.pattern.view.RecyclerViewItemClickSupport.OnItemClickListener
import health.pattern.mobile.core.model.plan.ActivityType
import java.util.EnumSet
import javax.inject.Inject

class MoreActivity : BaseAuthenticatedActivity() {
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    private lateinit var binding: ActivityMoreBinding
    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync
    @Inject
    internal lateinit var planSync: PlanSync
    @Inject
    internal lateinit var userSync: UserSync
    @Inject
    internal lateinit var zendeskController: ZendeskController

    private val moreActionsAdapter = MoreActionsAdapter()

    /**
     * The tapped position is looked up in the adapter's actions list, so this relies on that list
     * matching the rows on screen. binding is read only at click time, which comes after onCreate
     * has assigned it.
     */
    private val onItemClickListener = OnItemClickListener { _, position, _ ->
        val navView = binding.navView
        val action = moreActionsAdapter.actions[position]
        when (action) {
            Action.Account -> TransitionUtils.startActivitySliding(this, navView,
                MyAccountActivity::class.java)
            Action.Routine -> TransitionUtils.startActivitySliding(this, navView,
                MyRoutineActivity::class.java)
            Action.Medications -> TransitionUtils.startActivitySliding(this, navView,
                MedicationsActivity::class.java)
            Action.Recipes -> TransitionUtils.startActivitySliding(this, navView,
                MyRecipesActivity::class.java)
            Action.Feedings -> TransitionUtils.startActivitySliding(this, navView,
                FeedingListActivity::class.java)
            Action.ConnectedDevices -> TransitionUtils.startActivitySliding(this, navView,
                ConnectedDevicesActivity::class.java)
            Action.Security -> TransitionUtils.startActivitySliding(this, navView,
                SecurityActivity::class.java)
            Action.Learn -> TransitionUtils.startActivitySliding(this, navView,
                LearnActivity.newIntent(this))
            Action.Chat -> TransitionUtils.startActivitySliding(this, navView,
                ChatListActivity::class.java)
            Action.NotificationSettings -> TransitionUtils.startActivitySliding(this, navView,
                NotificationSettingsActivity::class.java)
            Action.SmsSettings -> TransitionUtils.startActivitySliding(this, navView,
                SmsSettingsActivity::class.java)
            Action.SignedDocuments -> TransitionUtils.startActivitySliding(this, navView,
                SignedDocumentsActivity::class.java)
            // The two support actions open support views through zendeskController, passing the
            // latest synced user, fetched with blockingLatest on the click thread. Every other
            // action slides to its own screen, anchored on navView.
            Action.KnowledgeBase -> zendeskController.showHelpCenter(this, userSync.blockingLatest())
            Action.ContactSupport -> zendeskController.showTicketList(this, userSync.blockingLatest())
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before onPostCreate, which uses analyticsLogger and the sync
        // objects.
        Application.instance.coreComponent.inject(this)

        binding = ActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setUpRecyclerView()
        setUpUserInterface()

        // Runs once up front so the list is correct even if no sync event ever arrives.
        updateActions()

        analyticsLogger.logOpenActivity(this)

        // Each callback recomputes the whole hidden set from current state, so repeated or
        // overlapping syncs give the same result.
        userSync.addListener(this, object : SyncManager.Listener<User> {
            override fun onSync(data: User) {
                updateActions()
            }
        })
        groupMemberSync.addListener(this, object : SyncManager.Listener<List<GroupMember>> {
            override fun onSync(data: List<GroupMember>) {
                updateActions()
            }
        })
        // A change of active group member can change feature flags and hideSupportArticles, so the
        // actions are recomputed on each emitted href.
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(this) {
            updateActions()
        }
    }

    private fun setUpRecyclerView() {
        with (binding) {
            meActionList.layoutManager = LinearLayoutManager(meActionList.context)
            meActionList.adapter = moreActionsAdapter
            meActionList.addItemDecoration(DividerItemDecoration(meActionList.context, DividerItemDecoration.VERTICAL))

            RecyclerViewItemClickSupport.addTo(meActionList).setOnItemClickListener(onItemClickListener)
        }
    }

    private fun setUpUserInterface() {
        with(binding) {
            logOutBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    analyticsLogger.logTap(this@MoreActivity, v!!)
                    SharedLogoutController.getInstance().performLogout(this@MoreActivity, false, true)
                }
            })
        }
    }

    private fun updateActions() {
        // Falls back to false when there is no active group member or it has no accessible
        // settings.
        val hideSupportArticles =
            groupMemberSync.activeGroupMember?.groupAccessibleSettings?.hideSupportArticles ?: false

        val user = userSync.blockingLatest()
        // A null user counts as a non-guest and goes through the feature checks below.
        if (user?.guest == true) {
            // Guests only get the support actions
            val allHiddenActions = EnumSet.allOf(Action::class.java)
            if (!hideSupportArticles) {
                allHiddenActions.remove(Action.KnowledgeBase)
            }
            allHiddenActions.remove(Action.ContactSupport)

            moreActionsAdapter.hiddenActions = allHiddenActions
            return
        }

        // The nav view is queried so that Learn and Chat are not offered here when it already
        // shows those tabs.
        val allowedTabs = binding.navView

        // Non-guests start with nothing hidden and actions are added one by one. Account,
        // Security, SmsSettings and ContactSupport are never added here, so they stay visible for
        // non-guests.
        val hiddenActions = EnumSet.noneOf(Action::class.java)

        if (!groupMemberSync.hasFeature(UserFeature.routineSettings)) {
            hiddenActions.add(Action.Routine)
        }

        if (!groupMemberSync.hasFeature(UserFeature.medications)) {
            hiddenActions.add(Action.Medications)
        }

        if (!groupMemberSync.hasFeature(UserFeature.signedDocuments)) {
            hiddenActions.add(Action.SignedDocuments)
        }

        if (!groupMemberSync.hasFeature(UserFeature.feedings)) {
            hiddenActions.add(Action.Feedings)
        }

        // Recipes depend on the active plan, not on a feature flag. If there is no active plan,
        // the plan has null activities, or no activity type matches logFood, this yields false and
        // Recipes is hidden.
        val hasLogFood = planSync.activePlan?.let { plan ->
            plan.activities?.any { activity ->
                activity.type.matches(ActivityType.logFood)
            }
        } ?: false
        if (!hasLogFood) {
            hiddenActions.add(Action.Recipes)
        }

        if (!groupMemberSync.hasFeature(UserFeature.connectedDevices)) {
            hiddenActions.add(Action.ConnectedDevices)
        }

        // Learn shows only when the education feature is on and the nav view has no Learn tab.
        // With the feature on and the tab available, it is hidden.
        if (!groupMemberSync.hasFeature(UserFeature.education) || allowedTabs.isTabAvailable(NavView.Tab.Learn)) {
            hiddenActions.add(Action.Learn)
        }

        // Chat follows the same rule, using hasChat in place of a feature flag.
        if (!groupMemberSync.hasChat() || allowedTabs.isTabAvailable(NavView.Tab.Chat)) {
            hiddenActions.add(Action.Chat)
        }

        if (!groupMemberSync.hasFeature(UserFeature.notificationSettings)) {
            hiddenActions.add(Action.NotificationSettings)
        }

        if (hideSupportArticles) {
            hiddenActions.add(Action.KnowledgeBase)
        }

        // The whole set is replaced on each call rather than merged, so an action hidden earlier
        // reappears once its condition stops holding.
        moreActionsAdapter.hiddenActions = hiddenActions
    }
}
