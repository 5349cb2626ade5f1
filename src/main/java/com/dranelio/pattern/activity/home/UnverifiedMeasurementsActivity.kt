/*
 * Shows unverified measurements grouped by the weight task each could complete, lets the user pick
 * at most one measurement per group, and on save completes each task with its pick. Each start
 * loads measurements and check-weight tasks in parallel, groups them off the main thread, then
 * renders sorted sections into the adapter. The groups list is the shared state: row clicks mutate
 * a group's selection and re-render from it, and save reads it. While started, a store listener
 * triggers the same reload whenever the unverified count changes.
 */
package com.dranelio.pattern.activity.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.property.StateProperty
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.home.UnverifiedMeasurementsAdapter
import com.dranelio.pattern.databinding.ActivityUnverifiedMeasurementsBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.extension.wrappingNumericComponentsWithTag
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.UnverifiedMeasurement
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DateUtils.RelativeStyle
import com.dranelio.pattern.util.EnumUtils
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.util.SpannedStringParser
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.OneOffOnClickListener
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.TaskType
import java.lang.ref.WeakReference
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate

// Lets the user choose which unverified measurement completes each weight task
class UnverifiedMeasurementsActivity : AppCompatActivity(), StatefulInstance {
    @Inject internal lateinit var adHocTaskFactory: AdHocTaskFactory
    @Inject internal lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync
    /**
     * Used by save so the deletion keeps running after this activity finishes and its
     * lifecycleScope is cancelled.
     */
    @Inject internal lateinit var applicationScope: CoroutineScope
    @Inject internal lateinit var taskStore: TaskStore
    @Inject internal lateinit var taskUpdater: TaskUpdater
    @Inject internal lateinit var unverifiedMeasurementStore: UnverifiedMeasurementStore
    @Inject internal lateinit var userSync: UserSync

    private lateinit var binding: ActivityUnverifiedMeasurementsBinding
    private val stateDelegate = statefulInstance()
    private lateinit var contentStateManager: ContentStateManager

    private val adapter = UnverifiedMeasurementsAdapter()
    /**
     * Replaced wholesale by every render; a reload builds fresh groups with no selection, so any
     * choices made before a reload are dropped.
     */
    private var groups: List<Group> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, since the store, sync and factory fields are lateinit and are
        // read by the refresh that onStart triggers.
        Application.instance.coreComponent.inject(this)
        binding = ActivityUnverifiedMeasurementsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        binding.saveBtn.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                save()
            }
        })

        savedInstanceState?.let { restoreInstanceState(it) }

        contentStateManager = ContentStateManager(this)

        // The retry lambda holds only a weak reference, so it refreshes only while the activity is
        // still reachable.
        val weakActivity = WeakReference(this)
        contentStateManager.setRetryListener {
            weakActivity.get()?.refreshUnverifiedMeasurements()
        }
    }

    override fun onStart() {
        super.onStart()

        // Reloads on every start, and the listener is attached only between onStart and onStop, so
        // store changes while stopped trigger nothing.
        refreshUnverifiedMeasurements()
        unverifiedMeasurementStore.addListener(listener)
    }

    override fun onStop() {
        super.onStop()

        unverifiedMeasurementStore.removeListener(listener)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        saveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        binding.rowList.layoutManager = LinearLayoutManager(this)
        binding.rowList.isNestedScrollingEnabled = false
        binding.rowList.adapter = adapter
        binding.rowList.addItemDecoration(DividerItemDecoration(binding.rowList.context, DividerItemDecoration.VERTICAL))

        // sectionId is a task href and id a measurement id; tapping the selected row clears it,
        // tapping another replaces it. For example, with checked "a", clicking "a" gives null and
        // clicking "b" gives "b".
        adapter.getCallbacks().onRowClick = { sectionId, id ->
            groups.firstOrNull { it.task.href == sectionId }?.apply {
                checked = if (checked == id) null else id
            }

            displayUnverifiedMeasurementGroups(groups)
        }
    }

    /* Must refresh measurements whenever listener is called as well */
    private val listener = object : UnverifiedMeasurementStore.Listener {
        // Any count change, up or down, reloads the full list rather than patching it.
        override fun onCountChanged(count: Int) = refreshUnverifiedMeasurements()
    }
    @Suppress("UNUSED_EXPRESSION")
    private fun refreshUnverifiedMeasurements() {
        // The loading state appears only before anything is shown, so later refreshes keep the
        // current list visible until new content replaces it.
        if (groups.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }

        lifecycleScope.launch {
            try {
                // Covers three calendar days: two days ago through today, inclusive.
                val startDate = LocalDate.now().minusDays(2)
                val endDate = LocalDate.now()
                val dateRange = startDate..endDate
                val taskTypes = setOf(TaskType.checkWeight)

                // Both fetches run concurrently; if either throws, the scope cancels the other and
                // the exception reaches the catch below.
                val (unverifiedMeasurements, tasks) = coroutineScope {
                    val unverifiedFetch = async { unverifiedMeasurementStore.fetch() }
                    val taskFetch = async { taskStore.fetchTasks(dateRange, null, taskTypes) }

                    unverifiedFetch.await() to taskFetch.await()
                }

                // Runs on the IO dispatcher because grouping calls blocking sync reads.
                val unverifiedMeasurementGroups = withContext(Dispatchers.IO) { groupUnverifiedMeasurementsByTask(unverifiedMeasurements, tasks) }
                // Stops before touching views if the coroutine was cancelled while grouping ran.
                ensureActive()
                displayUnverifiedMeasurementGroups(unverifiedMeasurementGroups)
            } catch (t: Throwable) {
                // Cancellation is rethrown so a cancelled load is not shown as a retryable error.
                t.rethrowIfCancellation()
                defaultLogger?.log(this@UnverifiedMeasurementsActivity, LogLevel.Error, "Could not fetch unverified measurements", t)
                contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this@UnverifiedMeasurementsActivity))
            }
        }
    }

    /**
     * Matches each measurement to the task whose href equals its targetTaskHref, else to an ad hoc
     * task built from the first check-weight template; with neither, the measurement is dropped.
     * The LinkedHashMap keyed by href merges measurements that map to the same task and keeps
     * groups in first-seen order.
     */
    private fun groupUnverifiedMeasurementsByTask(unverifiedMeasurements: List<UnverifiedMeasurement>, tasks: List<Task>): List<Group> {
        val adHocTaskTemplates = adHocTaskTemplateSync.blockingLatest().orEmpty()
        val result = LinkedHashMap<String, Group>()

        unverifiedMeasurements.forEach { unverifiedMeasurement ->
            var task = tasks.firstOrNull { it.href == unverifiedMeasurement.targetTaskHref }

            // Without a matching task, fall back to an ad hoc weight task
            if (task == null) {
                val checkWeightTemplate = adHocTaskTemplates.firstOrNull { it.type.matches(TaskType.checkWeight) }
                task = checkWeightTemplate?.let { template ->
                    val user = userSync.blockingLatest()!!
                    adHocTaskFactory.createTaskFromTemplate(template, user)
                }
            }

            task?.apply {
                val group = result.getOrPut(href) { Group(this, mutableListOf(), null) }
                group.unverifiedMeasurements.add(unverifiedMeasurement)
            }
        }

        return result.values.toList()
    }

    private fun displayUnverifiedMeasurementGroups(groups: List<Group>) {
        this.groups = groups

        val stringParser = SpannedStringParser()
        // Ad hoc groups come first, since comparing rhs to lhs puts true before false; among
        // equals, later end times come first. For example, task end times 10:00 and 14:00 sort as
        // 14:00 then 10:00.
        val sortedGroups = groups.sortedWith { lhs, rhs ->
            when {
                lhs.task.adHoc != rhs.task.adHoc -> rhs.task.adHoc.compareTo(lhs.task.adHoc)
                else -> rhs.task.endTime.compareTo(lhs.task.endTime)
            }
        }

        val adapterSections = sortedGroups.map { group ->
            val sortedUnverifiedMeasurements = group.unverifiedMeasurements.sortedByDescending { it.collectionTime }
            val adapterRows = sortedUnverifiedMeasurements.map { measurement ->
                val id = measurement.id
                val checked = group.checked == id

                // A missing value displays as 0. A unit whose raw value is not recognised falls
                // back to a plain number with at most one decimal; a recognised unit whose format
                // returns null shows an empty string.
                val measurementValue = measurement.measurement.userValue ?: 0.0
                val measurementUnit = EnumUtils.fromRawValue(measurement.measurement.userUnit, MeasurementUnit::class.java)
                val formattedValue = if (measurementUnit != null) measurementUnit.format(measurementValue) ?: "" else NumberFormatter.optionalSingleDigitDecimal.format(measurementValue)

                val formattedValueMarked = formattedValue.wrappingNumericComponentsWithTag()

                // Builds styled text from the tagged string using the secondary-data text
                // appearance and its emphasized variant.
                val dataText = stringParser.parse(
                    this@UnverifiedMeasurementsActivity,
                    formattedValueMarked,
                    R.style.TextAppearance_Pattern_Card_SecondaryData,
                    R.style.TextAppearance_Pattern_Card_SecondaryData_Emphasized)
                val timestamp = DateUtils.relativeDateUpToOneDay(measurement.collectionTime, RelativeStyle.DateAndTime)

                UnverifiedMeasurementsAdapter.Row(id, dataText, timestamp, checked)
            }

            // Ad hoc tasks show a fixed label and all-day tasks show only the start date. Any
            // other task, including one with no day part, shows a start-to-end window.
            val headerText = if (group.task.adHoc) {
                getString(R.string.ad_hoc)
            } else {
                group.task.dayPart?.let { dayPart ->
                    if (dayPart.matches(RoutineDayPart.allDay)) {
                        DateUtils.relativeDateUpToOneDay(group.task.startTime, RelativeStyle.DateShort)
                    } else null
                } ?: run {
                    val startTimeDateAndTime = DateUtils.relativeDateUpToOneDay(group.task.startTime, RelativeStyle.ShortAlternativeDateAndTime)
                    val endTimeDateAndTime = DateUtils.relativeDateUpToOneDay(group.task.endTime, RelativeStyle.ShortAlternativeDateAndTime)
                    getString(R.string.card_subtitle_window_format, startTimeDateAndTime, endTimeDateAndTime)
                }
            }

            // The section id is the task href, which is what onRowClick receives as sectionId for
            // matching back to a group.
            UnverifiedMeasurementsAdapter.Section(group.task.href, TaskType.checkWeight.getImageResource(), group.task.description, headerText, adapterRows)
        }
        adapter.sections = adapterSections

        contentStateManager.setState(ContentStateManager.State.content())
    }

    private fun save() {
        groups.forEach { group ->
            val measurement = group.unverifiedMeasurements.firstOrNull { it.id == group.checked } ?: return@forEach

            // Completes the task with the chosen measurement and the source it was collected from.
            taskUpdater.completeTask(group.task, measurement.measurement, measurement.collectedFrom)
        }

        @Suppress("EXPERIMENTAL_API_USAGE")
        applicationScope.launch {
            try {
                // Deletes every unverified measurement, including those not chosen for any task.
                unverifiedMeasurementStore.deleteAll()
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                defaultLogger?.log(this@UnverifiedMeasurementsActivity, LogLevel.Error, "Could not delete remaining unverified measurements", t)
            }
        }

        // Finishes without waiting for the deletion, which continues in the application scope.
        finish()
    }

    /* StatefulInstance */
    override fun getStateProperties(): List<StateProperty<*>> = stateDelegate.stateProperties
    override fun saveInstanceState(bundle: Bundle) = stateDelegate.saveInstanceState(bundle)
    override fun restoreInstanceState(bundle: Bundle) = stateDelegate.restoreInstanceState(bundle)
    override fun addToSavedStateHandle(savedStateHandle: SavedStateHandle, key: String) = stateDelegate.addToSavedStateHandle(savedStateHandle, key)
    override fun restoreFromSavedStateHandle(savedStateHandle: SavedStateHandle, key: String) = stateDelegate.restoreFromSavedStateHandle(savedStateHandle, key)

    companion object {
        @JvmStatic
        fun newPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, UnverifiedMeasurementsActivity::class.java)
            // A random request code makes each call likely to yield its own PendingIntent rather
            // than update a matching earlier one.
            return PendingIntent.getActivity(context, Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * checked holds the id of the selected measurement or null; the list is mutable so grouping
     * can append to an existing group.
     */
    private data class Group(val task: Task, val unverifiedMeasurements: MutableList<UnverifiedMeasurement>, var checked: String?)
}
