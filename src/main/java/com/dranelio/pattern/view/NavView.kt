/*
 * Builds the app's bottom navigation bar: up to five tab slots plus an ad hoc task button, both
 * driven by the signed-in user, the active group member and the active plan. createTabs decides
 * which tabs to show, and configureTabs puts them into the fixed slots. It reruns at inflation,
 * when the user or plan syncs, and when the active group member changes; chat syncs only refresh
 * the unread badge. Tapping a tab replaces the current activity with that tab's screen. The ad hoc
 * button opens a popup of the member's templates, and picking one opens an existing or new task
 * for today.
 */
package com.dranelio.pattern.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.LearnActivity
import com.dranelio.pattern.activity.PlanActivity
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.activity.medication.AdHocMedicationEntryActivity
import com.dranelio.pattern.activity.more.MoreActivity
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ViewNavBinding
import com.dranelio.pattern.databinding.ViewNavTabBinding
import com.dranelio.pattern.extension.CompatBlendMode
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.extension.setColorFilter
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.plan.PlanSettings.HomeNavigation
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.routing.ViewContentTaskHandler
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.task.TaskType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import com.google.android.material.R as AppR

class NavView : FrameLayout {

    // region Inner-Classes

    enum class Tab(val tabViewInfo: TabViewInfo) {
        /**
         * Entry order matters: defaultSelection indexes Tab.values(), so reordering entries
         * changes what a layout's "selected" attribute points at (0 is Home, 5 is Plan).
         */
        Home(TabViewInfo(R.drawable.home, R.drawable.home_selected, R.string.home)),
        History(TabViewInfo(R.drawable.history, R.drawable.history_selected, R.string.history)),
        Chat(TabViewInfo(R.drawable.chat, R.drawable.chat_selected, R.string.chat)),
        Learn(TabViewInfo(R.drawable.learn, R.drawable.learn_selected, R.string.learn)),
        More(TabViewInfo(R.drawable.more, R.drawable.more_selected, R.string.more)),
        Plan(TabViewInfo(R.drawable.plan_tab, R.drawable.plan_tab_selected, R.string.plan)),

        ;

        /**
         * Every tab intent gets NO_ANIMATION and SINGLE_TOP, so a target already on top of the
         * task is reused; with the finish and overridePendingTransition(0, 0) in onTabClick,
         * switching tabs shows no animation.
         */
        fun createIntent(context: Context): Intent {
            return when (this) {
                Home -> HomeActivity.newIntent(context, null)
                History -> HistoryActivity.newIntent(context, null)
                Chat -> Intent(context, ChatListActivity::class.java)
                Learn -> Intent(context, LearnActivity::class.java)
                More -> Intent(context, MoreActivity::class.java)
                Plan -> Intent(context, PlanActivity::class.java)
            }.apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    /**
     * A fresh holder is built for each visible slot on every configureTabs and stored in the
     * slot's root tag, which is how clicks and badge updates find which tab a slot shows.
     */
    private class TabViewHolder(private val binding: ViewNavTabBinding) {

        /**
         * Both colors are resolved once per holder from the binding's context and reused for icon
         * tint and text color.
         */
        private val defaultColor: Int = ContextCompat.getColor(
            binding.root.context,
            R.color.color_on_surface_emphasis_high
        )

        private val selectedColor: Int =
            binding.root.context.resolveThemeAttribute(
                AppR.attr.colorSecondary,
                R.color.secondary
            )

        /**
         * These stay null until configure runs; setSelected before then clears the top icon.
         */
        private var defaultDrawable: Drawable? = null
        private var selectedDrawable: Drawable? = null

        /**
         * Holds the Tab constant's name, which onTabClick passes to Tab.valueOf, so it must only
         * ever be set from a Tab.
         */
        var tabName: String? = null

        /**
         * Each icon is tinted with SRC_ATOP, so its opaque pixels take the state color. The tab
         * then starts unselected until the caller picks the selection.
         */
        fun configure(context: Context, tab: Tab) {
            tabName = tab.name
            val tabViewInfo = tab.tabViewInfo
            this.defaultDrawable = ContextCompat.getDrawable(context, tabViewInfo.icon)?.apply {
                setColorFilter(defaultColor, CompatBlendMode.SRC_ATOP)
            }
            this.selectedDrawable = ContextCompat.getDrawable(context, tabViewInfo.selectedIcon)?.apply {
                setColorFilter(selectedColor, CompatBlendMode.SRC_ATOP)
            }
            binding.navItem.text = context.getString(tabViewInfo.title)
            setSelected(false)
        }

        /**
         * Selection swaps both the top compound drawable and the label color; nothing else marks
         * the selected tab.
         */
        fun setSelected(selected: Boolean) {
            val drawable = if (selected) selectedDrawable else defaultDrawable
            binding.navItem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            binding.navItem.setTextColor(if (selected) selectedColor else defaultColor)
        }

        /**
         * Null, empty or whitespace-only text hides the badge with GONE, so it takes no space.
         */
        fun setBadge(badgeText: String?) {
            binding.navItemBadge.text = badgeText
            binding.navItemBadge.visibility = if (badgeText?.isNotBlank() == true) VISIBLE else GONE
        }
    }

    class TabViewInfo(@DrawableRes val icon: Int, @DrawableRes val selectedIcon: Int, @StringRes val title: Int)

    // endregion

    // region Constants

    companion object {
        /**
         * Assigned to every NavView in init, so each screen's bar carries the same transition
         * name.
         */
        const val TRANSITION_NAME = "nav"
    }

    // endregion

    // region Injected Properties

    @Inject
    lateinit var viewContentTaskHandler: ViewContentTaskHandler

    /**
     * The injected fields are filled in init only outside edit mode. In the layout editor they
     * stay uninitialized, which is why createTabs, refreshBadges and the attach/detach listener
     * calls check isInEditMode first.
     */
    @Inject
    lateinit var taskRouter: TaskRouter

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var userSync: UserSync

    @Inject
    lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync

    @Inject
    lateinit var groupMemberSync: GroupMemberSync

    @Inject
    lateinit var taskStore: TaskStore

    /**
     * The active plan's homeNavigation setting picks the third tab when the member has ad hoc
     * templates.
     */
    @Inject
    lateinit var planSync: PlanSync

    /**
     * Supplies unreadCount for the Chat badge and notifies groupChatSyncListener on each sync.
     */
    @Inject
    lateinit var groupChatSync: GroupChatSync

    @Inject
    lateinit var adHocTaskFactory: AdHocTaskFactory

    // endregion

    // region Properties

    var onTabReselected: (() -> Unit)? = null

    private lateinit var binding: ViewNavBinding
    /**
     * The five slots in layout order; createTabs' list fills them from the first slot on, and
     * unused trailing slots are hidden.
     */
    private lateinit var tabViews: List<ViewNavTabBinding>

    /**
     * Set from the view tree's lifecycle owner on attach and cleared on detach. While null,
     * non-medication ad hoc templates do nothing when picked.
     */
    private var lifecycleScope: CoroutineScope? = null

    /**
     * Index into Tab.values(), not into the visible slots; it names the tab of the screen hosting
     * this bar and comes from the "selected" attribute, defaulting to Home.
     */
    private var defaultSelection = 0
    /**
     * From the "allowReenter" attribute: when true and no onTabReselected is set, tapping the
     * current screen's tab finishes the activity.
     */
    private var allowReenter = false

    /**
     * Held while the popup is showing; its onDismiss clears it.
     */
    private var popupSelector: PopupSelector? = null


    // endregion

    // region Listeners

    private val userSyncListener = object : SyncManager.Listener<User> {
        // Guest status decides the tab list, so a user sync rebuilds all tabs.
        override fun onSync(data: User) {
            configureTabs()
        }
    }

    private val planSyncListener = object : SyncManager.Listener<List<Plan>> {
        // The plan's homeNavigation setting can change the third tab, so a plan sync rebuilds all
        // tabs.
        override fun onSync(data: List<Plan>) {
            configureTabs()
        }
    }

    private val groupChatSyncListener = object : SyncManager.Listener<List<GroupChat>> {
        // Chat syncs only change the unread count, so the tabs are kept and only badges refresh.
        override fun onSync(data: List<GroupChat>) {
            refreshBadges()
        }
    }

    // endregion

    // region Constructors

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    // endregion

    // region Public Methods

    fun isTabAvailable(tab: Tab): Boolean {
        // Recomputes the tab list on each call, with blocking reads of the user and template
        // stores, instead of reading the slots.
        return createTabs().contains(tab)
    }

    // endregion

    // region Lifecycle

    override fun onAttachedToWindow() {
        // Listeners are added here and removed in onDetachedFromWindow, so a detached bar stops
        // receiving sync callbacks.
        super.onAttachedToWindow()
        if (!isInEditMode) {
            userSync.addListener(userSyncListener)
            planSync.addListener(planSyncListener)
            groupChatSync.addListener(groupChatSyncListener)
        }
        // The top margin is reapplied from nav_view_overlap_margin on every attach, replacing any
        // top margin the layout set.
        val lp = layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = context.resources.getDimension(R.dimen.nav_view_overlap_margin).toInt()
        }
        // Without a lifecycle owner, lifecycleScope stays null and member changes do not rebuild
        // the tabs.
        findViewTreeLifecycleOwner()?.let { viewTreeLifecycleOwner ->
            lifecycleScope = viewTreeLifecycleOwner.lifecycleScope
            groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(viewTreeLifecycleOwner) {
                configureTabs()
            }
        }
    }

    /**
     * Mirrors onAttachedToWindow: removes the same three listeners and drops the scope, so later
     * ad hoc picks launch nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            userSync.removeListener(userSyncListener)
            planSync.removeListener(planSyncListener)
            groupChatSync.removeListener(groupChatSyncListener)
        }
        lifecycleScope = null
    }


    // endregion

    // region Private API

    private fun init(context: Context, attrs: AttributeSet?) {
        // Injection must come first because configureTabs, at the end of init, reads the injected
        // syncs.
        if (!isInEditMode) {
            Application.instance.coreComponent.inject(this)
        }
        // Set the transition name
        transitionName = TRANSITION_NAME
        // Inflate the layout and wire up basic tap handling
        binding = ViewNavBinding.inflate(LayoutInflater.from(context), this)
        // Slot order here is on-screen order; configureTabs maps tab list index i to slot i.
        tabViews = ImmutableList.of(
            binding.navTab1,
            binding.navTab2,
            binding.navTab3,
            binding.navTab4,
            binding.navTab5
        )
        // Every slot uses the same handler; the tapped view's tag, not its position, decides which
        // tab was hit.
        for (tabBinding in tabViews) {
            tabBinding.root.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onTabClick(v)
                }
            })
        }
        binding.adHocButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onAdHocButtonClick(v)
            }
        })
        // Lets children draw outside this view's bounds and padding. Below, the decoration's
        // ClipDrawable level is set to 2550 of the 0 to 10000 range, so 25.5% of it shows along
        // its clip direction.
        clipChildren = false
        clipToPadding = false
        (binding.adHocButtonDecoration.background as ClipDrawable).level = 2550
        // Obtain the remaining attributes
        context.theme.obtainStyledAttributes(attrs, R.styleable.NavView, 0, 0).apply {
            try {
                // Read before configureTabs so the first build already knows which tab to mark
                // selected; recycle runs in finally even if a read throws.
                defaultSelection = getInt(R.styleable.NavView_selected, 0)
                allowReenter = getBoolean(R.styleable.NavView_allowReenter, false)
            } finally {
                recycle()
            }
        }
        // Configure tabs
        configureTabs()
    }

    /**
     * Besides returning the tabs, this shows or hides the ad hoc button decoration. Examples: a
     * guest gets Home and More. A member with a template, no plan setting, no chat and the
     * education feature gets Home, History, Learn, More with the decoration shown. A member
     * without templates but with chat and education gets all five tabs except Plan, with it
     * hidden.
     */
    private fun createTabs(): List<Tab> {
        if (isInEditMode) {
            return listOf(Tab.Home, Tab.History, Tab.Chat, Tab.Learn, Tab.More)
        }
        val user = userSync.blockingLatest()
        // A user that has not synced yet (null) is treated as a non-guest.
        return if (user != null && user.guest) {
            binding.adHocButtonDecoration.visibility = View.GONE
            listOf(Tab.Home, Tab.More)
        } else {
            val tabs: MutableList<Tab> = mutableListOf()
            val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref.value
            // Only templates for the active group member count; a missing template list counts as
            // none.
            val hasTemplates = adHocTaskTemplateSync.blockingLatest()?.filter {
                it.groupMember.href == activeGroupMemberHref
            }?.isNotEmpty() == true

            if (hasTemplates) {
                tabs.add(Tab.Home)
                tabs.add(Tab.History)
                // Null covers no active plan, no settings, no homeNavigation, or a value
                // knownOrNull does not recognize. If chat or learn is configured but the member
                // lacks it, no third tab is added. Other known values also add none.
                when(planSync.activePlan?.settings?.homeNavigation?.knownOrNull) {
                    HomeNavigation.chat -> if (groupMemberSync.hasChat()) tabs.add(Tab.Chat)
                    HomeNavigation.myPlan -> tabs.add(Tab.Plan)
                    HomeNavigation.learn -> if (groupMemberSync.hasFeature(UserFeature.education)) tabs.add(Tab.Learn)
                    null -> if (groupMemberSync.hasChat()) {
                        tabs.add(Tab.Chat)
                    } else if (groupMemberSync.hasFeature(UserFeature.education)) {
                        tabs.add(Tab.Learn)
                    } else {
                        tabs.add(Tab.Plan)
                    }
                    else -> {}
                }
                tabs.add(Tab.More)
                binding.adHocButtonDecoration.visibility = View.VISIBLE
            } else {
                tabs.add(Tab.Home)
                tabs.add(Tab.History)
                if (groupMemberSync.hasChat()) {
                    tabs.add(Tab.Chat)
                }
                if (groupMemberSync.hasFeature(UserFeature.education)) {
                    tabs.add(Tab.Learn)
                }
                tabs.add(Tab.More)
                binding.adHocButtonDecoration.visibility = View.GONE
            }

            return tabs
        }
    }

    /**
     * Each run replaces every slot's holder, resets selection and clears badges, then
     * refreshBadges restores the current counts.
     */
    private fun configureTabs() {
        val tabsToConfigure = createTabs()
        val numTabViews = tabViews.size
        for (i in 0 until numTabViews) {
            val tabBinding = tabViews[i]
            val tabView = tabBinding.root
            // Hidden slots lose their tag so findViewHolderForTab skips them.
            if (i >= tabsToConfigure.size) {
                // Hide tabs views we don't need
                tabView.visibility = GONE
                tabView.tag = null
            } else {
                val tab = tabsToConfigure[i]
                tabView.visibility = VISIBLE
                val tabViewHolder = TabViewHolder(tabBinding).apply {
                    configure(context, tab)
                    // If the screen's own tab is not in the list, no slot appears selected.
                    setSelected(tab == Tab.values()[defaultSelection])
                    setBadge(null)
                }
                tabView.tag = tabViewHolder
            }
        }
        refreshBadges()
    }

    /**
     * Returns null when the tab is not currently shown, so badge and selection updates for it do
     * nothing.
     */
    private fun findViewHolderForTab(tab: Tab): TabViewHolder? {
        return tabViews.asSequence()
            .mapNotNull { it.root.tag as? TabViewHolder }
            .firstOrNull { tab.name == it.tabName }
    }

    private fun refreshBadges() {
        if (isInEditMode) {
            return
        }
        // Chat is the only tab with a badge.
        setBadgeForTab(Tab.Chat, groupChatSync.unreadCount)
    }

    /**
     * Examples: 0 or a negative count hides the badge, 7 shows "7", and 150 shows "99+".
     */
    private fun setBadgeForTab(tab: Tab, badgeCount: Int) {
        findViewHolderForTab(tab)?.setBadge(
            when {
                badgeCount <= 0 -> null
                badgeCount > 99 -> "99+"
                else -> badgeCount.toString()
            }
        )
    }

    /**
     * Does nothing if the user has not synced or the template's type is unknown.
     * Multiple-medication templates open their entry screen directly. Other types reuse a matching
     * task from today or build one from the template, then open it through the router, falling
     * back to the view-content handler.
     */
    private fun createAndPresentTaskFromTemplate(template: AdHocTaskTemplate) {
        val user = this.userSync.blockingLatest() ?: return
        val type = template.type.knownOrNull ?: return
        val activeGroupMemberHref = this.groupMemberSync.activeGroupMemberHref.value
        when (type) {
            TaskType.takeMultipleMeds -> {
                val taskCompletionIntent = AdHocMedicationEntryActivity.newIntent(context, template)
                context.startActivity(taskCompletionIntent)
            }
            else -> {
                this.lifecycleScope?.launch {
                    val context = this@NavView.context

                    val tasks = try {
                        val today = LocalDate.now()
                        // today..today is a single-day range, limited to the active member.
                        taskStore.fetchTasks(today..today, activeGroupMemberHref)
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so a cancelled scope stops quietly; any other
                        // failure is logged and the tap does nothing.
                        e.rethrowIfCancellation()
                        defaultLogger?.log(this@NavView, LogLevel.Error, "Could not fetch day tasks", e)
                        return@launch
                    }
                    // Stops before starting an activity if the scope was cancelled while the fetch
                    // ran.
                    ensureActive()
                    // Use today's matching task if there is one, otherwise build a new one from the template
                    val task = tasks.firstOrNull { task ->
                        task.shouldBeMatchedToAdHocTemplate(template)
                    } ?: adHocTaskFactory.createTaskFromTemplate(template, user)

                    val taskCompletionIntent = taskRouter.createTaskCompletionIntentForTask(
                        task = task,
                        from = AnalyticsLogger.TaskEventFromLocation.adHoc,
                        context = context
                    )

                    if (taskCompletionIntent != null) {
                        context.startActivity(taskCompletionIntent)
                    } else {
                        viewContentTaskHandler.handleTask(
                            context,
                            task,
                            AnalyticsLogger.TaskEventFromLocation.adHoc
                        )
                    }
                }
            }
        }
    }

    // endregion

    // region Event Callbacks

    private fun onTabClick(tabView: View) {
        // Tab switching needs an Activity to start and finish screens; other contexts ignore taps.
        if (context !is Activity) {
            return
        }
        val activity = context as Activity
        val defaultTab = Tab.values()[defaultSelection]
        val oldTabViewHolder = findViewHolderForTab(defaultTab)
        val newTabViewHolder = tabView.tag as TabViewHolder
        // The tapped tab is compared with the screen's own tab from defaultSelection. On a match,
        // onTabReselected takes precedence over allowReenter; if neither applies the tap does
        // nothing.
        if (newTabViewHolder.tabName != defaultTab.name) {
            analyticsLogger.logTap(activity, tabView)
            oldTabViewHolder?.setSelected(false)
            newTabViewHolder.setSelected(true)
            val newTab = Tab.valueOf(newTabViewHolder.tabName!!)
            activity.startActivity(newTab.createIntent(activity))
            // Finishing the current screen means tabs replace each other, so they do not pile up
            // on the back stack.
            activity.finish()
            activity.overridePendingTransition(0, 0)
        } else {
            if (onTabReselected != null) {
                onTabReselected!!.invoke()
            } else if (allowReenter) {
                activity.finish()
            }
        }
    }

    private fun onAdHocButtonClick(view: View) {
        // The tap is logged even when no popup follows.
        analyticsLogger.logTap(context as Activity, view)
        // Requires an active member and at least one of their templates with a known type;
        // otherwise nothing opens.
        val activeMemberHref = groupMemberSync.activeGroupMemberHref.value ?: return
        val templates = adHocTaskTemplateSync.blockingLatest()?.filter {
            it.groupMember.href == activeMemberHref && it.type.knownOrNull != null
        }?.takeIf {
            it.isNotEmpty()
        } ?: return
        popupSelector = PopupSelector.showInView(
            this,
            templates.map {
                // Item title falls back from description to prompt to an empty string; the
                // template rides in the tag for onItemSelected.
                SimpleListAdapter.Item(
                    imageId = it.imageResource,
                    title = it.description ?: it.prompt ?: "",
                    subtitle = null,
                    tag = it,
                )
            },
            PopupSelector.ArrowDirection.Bottom,
            0.5f,
            x = 0,
            y = 0,
            width = resources.getDimension(R.dimen.ad_hoc_popup_selector_width).toInt(),
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity = Gravity.BOTTOM
        ).also {
            // Items whose tag is not a template are ignored.
            it.onItemSelected = { item ->
                (item.tag as? AdHocTaskTemplate)?.also { template ->
                    createAndPresentTaskFromTemplate(template)
                }
            }
            it.onDismiss = {
                popupSelector = null
            }
        }
    }

    // endregion
}
