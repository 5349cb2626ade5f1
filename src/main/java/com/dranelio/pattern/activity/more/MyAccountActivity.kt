/*
 * Fills an account screen with the user's name, email, birth date, gender and plan provider, and
 * shows the chat alias and home widget settings rows only when group member data allows them. Sync
 * listeners are added in onResume and removed in onPause. On resume, cached values are shown at
 * once and then fresh syncs are requested. Each sync callback rereads the latest stored value
 * rather than using the data it is handed.
 */
package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.ChatAliasActivity
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionActivity
import com.dranelio.pattern.databinding.ActivityMyAccountBinding
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.model.user.Gender
import javax.inject.Inject

class MyAccountActivity : MoreChildActivity() {

    @Inject
    lateinit var userSync: UserSync

    @Inject
    lateinit var groupMemberSync: GroupMemberSync

    @Inject
    lateinit var planSync: PlanSync

    private lateinit var binding: ActivityMyAccountBinding

    /**
     * The delivered User is ignored; displayUserData rereads userSync.blockingLatest() instead.
     */
    private val userSyncListener = object : SyncManager.Listener<User> {
        override fun onSync(data: User) {
            displayUserData()
        }
    }

    private val groupMemberSyncListener = object : SyncManager.Listener<List<GroupMember>> {
        override fun onSync(data: List<GroupMember>) {
            // Member data has no view of its own; toggleFields recomputes chat and home widget
            // visibility from it.
            toggleFields()
        }
    }

    /**
     * The delivered list is ignored; displayPlanData reads planSync.activePlan instead.
     */
    private val planSyncListener = object : SyncManager.Listener<List<Plan>> {
        override fun onSync(data: List<Plan>) {
            displayPlanData()
        }
    }

    override fun getNavView(): NavView = binding.navView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any injected sync field is touched, since onResume reads all
        // three.
        Application.instance.coreComponent.inject(this)
        // getNavView reads this lateinit binding, so it fails if called before this assignment.
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        binding.chatAliasSetting.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onGroupChatAliasClick(v)
            }
        })

        binding.homeWidgetSetting.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                onHomeWidgetClick(view)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Listeners are added before the syncs below start, so results from those syncs reach the
        // views.
        userSync.addListener(userSyncListener)
        groupMemberSync.addListener(groupMemberSyncListener)
        planSync.addListener(planSyncListener)
        // Cached data is drawn first so the screen is filled before any sync answers.
        displayUserData()
        displayPlanData()
        toggleFields()
        userSync.sync(null)
        groupMemberSync.sync(null)
        planSync.sync(null)
    }

    override fun onPause() {
        super.onPause()
        // Each removal pairs with an addListener in onResume, so no callbacks touch the views
        // while the activity is paused.
        userSync.removeListener(userSyncListener)
        groupMemberSync.removeListener(groupMemberSyncListener)
        planSync.removeListener(planSyncListener)
    }

    private fun toggleFields() {
        val chatVisibility = groupMemberSync.hasChat()
        // Either feature flag alone is enough to show the home widget row.
        val homeWidgetVisibility =
            groupMemberSync.hasFeature(UserFeature.allowHomeWidgetChoice) ||
                    groupMemberSync.hasFeature(UserFeature.allowPersonaChoice)

        binding.chatAliasSetting.visibility = if (chatVisibility) View.VISIBLE else View.GONE
        binding.homeWidgetSetting.visibility = if (homeWidgetVisibility) View.VISIBLE else View.GONE
        // The label is hidden only when both rows are gone. For example, chat present with neither
        // feature gives chat VISIBLE, widget GONE, label VISIBLE.
        binding.settingsLabel.visibility =
            if (binding.chatAliasSetting.visibility == View.GONE &&
                binding.homeWidgetSetting.visibility == View.GONE
            ) View.GONE else View.VISIBLE
    }

    private fun onGroupChatAliasClick(source: View) {
        analyticsLogger.logTap(this, source)
        startActivity(ChatAliasActivity.newIntent(this, false, false))
    }

    private fun onHomeWidgetClick(source: View) {
        analyticsLogger.logTap(this, source)
        startActivity(Intent(this, HomeWidgetSelectionActivity::class.java))
    }

    private fun displayUserData() {
        // With no user yet, all fields keep their previous text.
        val user = userSync.blockingLatest() ?: return
        binding.userName.text = user.fullName
        // A null email or birth date leaves the earlier text in place rather than clearing it.
        user.email?.let {
            binding.email.text = it
        }
        user.birthDate?.let {
            binding.birthDate.text = DateUtils.dayMonthYearFormat(it)
        }

        // Gender.other is passed to knownOr as the fallback that supplies the label.
        binding.gender.text = getString(user.gender.knownOr(Gender.other).userFacingString)
        toggleFields()
    }

    private fun displayPlanData() {
        // With no active plan the provider name is left unchanged; a plan without a group sets the
        // text to null.
        val plan = planSync.activePlan ?: return
        binding.providerName.text = plan.group?.title
        toggleFields()
    }
}
