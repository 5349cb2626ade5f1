/*
 * Shows the task updates held in the failed-update store, grouped by local calendar day with the
 * newest day first, and lets the user retry, report or dismiss each one. Dependencies are injected
 * in onCreate, which also registers a store listener; both that listener and onResume call
 * refreshData. refreshData fetches in lifecycleScope, rebuilds the adapter's sections and moves
 * ContentStateManager between loading, error, empty and content. Tapping a card opens a bottom
 * sheet whose actions each delete the entry from the store first, so the listener can then refresh
 * the list.
 */
package com.dranelio.pattern.activity.home

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.Card
import com.dranelio.pattern.adapter.home.FailedTaskUpdateCardContent
import com.dranelio.pattern.adapter.home.HomeCardsAdapter
import com.dranelio.pattern.adapter.home.Section
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityFailedTaskUpdatesBinding
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.persistence.FailedTaskUpdateStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.support.ZendeskController
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class FailedTaskUpdatesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFailedTaskUpdatesBinding
    private lateinit var contentStateManager: ContentStateManager

    @Inject
    internal lateinit var failedTaskUpdateStore: FailedTaskUpdateStore
    @Inject
    internal lateinit var taskUpdater: TaskUpdater
    @Inject
    internal lateinit var userSync: UserSync
    @Inject
    internal lateinit var zendeskController: ZendeskController

    private val homeCardsAdapter = HomeCardsAdapter()
    /**
     * Day-to-updates pairs in newest-first order, rebuilt from scratch on each non-empty fetch
     * before the feed is built from it.
     */
    private val updatesPerDay = mutableListOf<Pair<LocalDate, List<FailedTaskUpdateStore.Update>>>()

    /**
     * Any change in the store's count triggers a full refetch, so deletions made by the sheet
     * actions reach the list this way.
     */
    private val listener = object : FailedTaskUpdateStore.Listener {
        override fun onCountChanged(count: Int) = refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)

        binding = ActivityFailedTaskUpdatesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpRecyclerView()

        failedTaskUpdateStore.addListener(this, listener)
        contentStateManager = ContentStateManager(this)
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    private fun setUpRecyclerView() {
        binding.cardList.layoutManager = LinearLayoutManager(binding.cardList.context)
        binding.cardList.adapter = homeCardsAdapter

        // Only regular cards carrying a failed-update payload open the options sheet; taps on the
        // header section or any other card do nothing.
        RecyclerViewItemClickSupport.addTo(binding.cardList).setOnItemClickListener { _, position, _ ->
            when (val card = homeCardsAdapter.getCard(position)) {
                is Card.Regular -> {
                    when (val content = card.content) {
                        is FailedTaskUpdateCardContent -> showOptionsForUpdate(content.failedTaskUpdate)
                        else -> {
                            // Not handled
                        }
                    }
                }
                else -> {
                    // Not handled
                }
            }
        }
    }

    private fun refreshData() {
        // The loading state is shown only when nothing is on screen yet, so a refetch keeps the
        // old cards visible instead of flashing a spinner.
        if (homeCardsAdapter.isEmpty) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }
        lifecycleScope.launch {
            val updates = try {
                failedTaskUpdateStore.fetch()
            } catch (exception: Throwable) {
                // Cancellation is rethrown so a cancelled scope ends the coroutine rather than
                // being logged and shown as an error state.
                exception.rethrowIfCancellation()
                defaultLogger?.log(this@FailedTaskUpdatesActivity, LogLevel.Error, "Could not fetch failed task updates", exception)
                contentStateManager.setState(ContentStateManager.State.defaultErrorState(this@FailedTaskUpdatesActivity))
                return@launch
            }

            // Stops here if the scope was cancelled while the fetch ran, before any view or
            // adapter is touched.
            ensureActive()

            if (updates.isNotEmpty()) {
                // The day comes from createTime in the device's zone, so two updates a few minutes
                // apart but on either side of local midnight land in separate sections.
                val updatesPerDay = updates.groupBy { update -> update.update.createTime.atZone(ZoneId.systemDefault()).toLocalDate() }
                this@FailedTaskUpdatesActivity.updatesPerDay.clear()

                // Descending order puts the latest day first, for example day 5 before day 3.
                for (day in updatesPerDay.keys.sortedDescending()) {
                    // The keys come from the same map, so the lookup is never null and the
                    // empty-list fallback only satisfies the nullable type.
                    this@FailedTaskUpdatesActivity.updatesPerDay += day to (updatesPerDay[day] ?: emptyList())
                }

                // A header section with no cards comes first, then one section per day titled by
                // DateUtils.relativeDateUpToOneDay with one regular card per update.
                val feed = listOf(Section(Section.Name.Custom(getString(R.string.failed_updates_header)), emptyList())) + this@FailedTaskUpdatesActivity.updatesPerDay.map { (day, entries) ->
                    val cards = entries.map { entry -> Card.Regular(FailedTaskUpdateCardContent(entry)) }
                    Section(Section.Name.Custom(DateUtils.relativeDateUpToOneDay(day)), cards)
                }
                homeCardsAdapter.feed = feed
                contentStateManager.setState(ContentStateManager.State.content())
            } else {
                homeCardsAdapter.feed = emptyList()
                contentStateManager.setState(ContentStateManager.State.empty(getString(R.string.failed_updates_empty), null))
            }
        }
    }

    /**
     * Each button runs its action and then closes the sheet; the action continues in
     * lifecycleScope after the dialog is gone.
     */
    private fun showOptionsForUpdate(update: FailedTaskUpdateStore.Update) {
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.fragment_failed_update_actions, null, false)

        sheetView.findViewById<TextView>(R.id.retryUpdate).setOnClickListener {
            retryUpdate(update)
            dialog.dismiss()
        }
        sheetView.findViewById<TextView>(R.id.createTicketForUpdate).setOnClickListener {
            createTicketForUpdate(update)
            dialog.dismiss()
        }
        sheetView.findViewById<TextView>(R.id.dismissUpdate).setOnClickListener {
            dismissUpdate(update)
            dialog.dismiss()
        }
        dialog.setContentView(sheetView)
        dialog.show()
    }

    /**
     * The entry is removed from the store before the update is sent again through taskUpdater,
     * tagged with the home location for analytics.
     */
    private fun retryUpdate(update: FailedTaskUpdateStore.Update) {
        lifecycleScope.launch {
            failedTaskUpdateStore.delete(update)
            taskUpdater.updateTask(update.task, update.update, AnalyticsLogger.TaskEventFromLocation.home)
        }
    }

    /**
     * After deleting the entry, opens a new support ticket for the task with the latest user value
     * from userSync.
     */
    private fun createTicketForUpdate(update: FailedTaskUpdateStore.Update) {
        lifecycleScope.launch {
            failedTaskUpdateStore.delete(update)
            zendeskController.showNewTicket(this@FailedTaskUpdatesActivity, userSync.blockingLatest(), update.task)
        }
    }

    /**
     * Only removes the entry; the store listener then refreshes the list.
     */
    private fun dismissUpdate(update: FailedTaskUpdateStore.Update) {
        lifecycleScope.launch {
            failedTaskUpdateStore.delete(update)
        }
    }
}
