/*
 * Lists the active plan's grouped activities in a recycler view. Dependencies are injected in
 * onCreate, which must come before onCreateView because that method logs an analytics event.
 * refreshPlan runs on every resume, on each plan-sync listener callback, and whenever the active
 * group member href emits. It shows the plan planSync currently holds. When there is none, it
 * requests a sync instead.
 */
package com.dranelio.pattern.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.Application
import com.dranelio.pattern.adapter.PlanActivitiesAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentPlanBinding
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.model.plan.Plan
import javax.inject.Inject

class PlanFragment : Fragment() {
    @Inject lateinit var analyticsLogger: AnalyticsLogger
    @Inject lateinit var groupMemberSync: GroupMemberSync
    @Inject lateinit var planSync: PlanSync

    /**
     * Created with the fragment, so it outlives each view and keeps its activities when the view
     * is recreated.
     */
    private val planActivitiesAdapter = PlanActivitiesAdapter()

    private var binding: FragmentPlanBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; onCreateView reads analyticsLogger, so this must run first.
        Application.getInstance().coreComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanBinding.inflate(inflater, container, false)
        setUpRecyclerView()

        analyticsLogger.logEvent(AnalyticsLogger.EventKey.MyPlansScreen)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner so the listener lasts only as long as the current view.
        planSync.addListener(viewLifecycleOwner, SyncManager.Listener { refreshPlan() })

        groupMemberSync.activeGroupMemberHref
            .collectLatestWhileStarted(viewLifecycleOwner) {
                refreshPlan()
            }
    }

    override fun onResume() {
        super.onResume()

        refreshPlan()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the destroyed view is not held while the fragment lives on.
        binding = null
    }

    private fun setUpRecyclerView() {
        // Runs only while a binding exists; inside it, binding!! is safe because this block was
        // entered.
        binding?.planItemList?.apply {
            layoutManager = LinearLayoutManager(this@PlanFragment.context)
            adapter = planActivitiesAdapter
            addItemDecoration(
                DividerItemDecoration(
                    binding!!.planItemList.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        planActivitiesAdapter.apply {
            showHeader = true
            showSchedule = true
        }
    }

    /**
     * With no active plan held, nothing is displayed and a sync is requested; the list stays as it
     * was until a later refresh finds a plan.
     */
    private fun refreshPlan() = planSync.activePlan?.let {
        refreshPlanDisplay(it)
    } ?: run {
        planSync.sync(null)
    }

    private fun refreshPlanDisplay(plan: Plan) {
        planActivitiesAdapter.activities = plan.groupedActivities
    }
}
