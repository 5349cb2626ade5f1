/*
 * Lets the user record medication doses as taken outside the normal schedule, starting from an ad
 * hoc task template passed in the launching intent. onCreate injects dependencies, takes the
 * template from the intent or from saved state, and wires up the list and the save button. Each
 * onResume loads today's open multi-medication tasks into medTasks and fills the adapter with the
 * template's doses plus any untaken task doses. Tapping a row toggles that dose's rxcui in the
 * adapter's checked set. onSave splits the checked set between a new completed task built from the
 * template and updates to the tasks loaded earlier.
 */
package com.dranelio.pattern.activity.medication

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.adapter.MedicationDoseAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityAdHocMedicationEntryBinding
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.MedTake
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class AdHocMedicationEntryActivity : AppCompatActivity(), StatefulInstance by statefulInstance() {
    companion object {
        /**
         * Prefixed with the class name so the extra key is specific to this activity.
         */
        private val EXTRA_TEMPLATE = AdHocMedicationEntryActivity::class.java.name + ".EXTRA_TEMPLATE"
        @JvmStatic
        fun newIntent(context: Context, template: AdHocTaskTemplate) =
            Intent(context, AdHocMedicationEntryActivity::class.java).apply {
                putExtra(EXTRA_TEMPLATE, template)
            }
    }

    @Inject
    internal lateinit var taskStore: TaskStore
    @Inject
    internal lateinit var adHocTaskFactory: AdHocTaskFactory
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject
    internal lateinit var taskUpdater: TaskUpdater
    @Inject
    internal lateinit var userSync: UserSync

    private val doseAdapter = MedicationDoseAdapter()
    /**
     * Kept in the instance state through a parcelable bundler, so a recreated activity restores it
     * from the bundle instead of reading the intent again.
     */
    private var template: AdHocTaskTemplate by lateInitState(ParcelableBundler())
    /**
     * Stays null until a fetch succeeds; onSave treats null as having no existing tasks to update.
     */
    private var medTasks: List<Task>? = null
    private lateinit var contentStateManager: ContentStateManager
    private lateinit var binding: ActivityAdHocMedicationEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.getInstance().coreComponent.inject(this)
        binding = ActivityAdHocMedicationEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)

        when {
            savedInstanceState == null && intent != null -> {
                // Uses the typed getParcelableExtra above API 33 and the deprecated untyped form
                // below it; requireNotNull throws if the extra is missing.
                val parcelableExtra = if (Build.VERSION.SDK_INT > 33) {
                    intent.getParcelableExtra(EXTRA_TEMPLATE, AdHocTaskTemplate::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<AdHocTaskTemplate>(EXTRA_TEMPLATE)
                }
                template = requireNotNull(parcelableExtra)
            }
            savedInstanceState != null -> {
                restoreInstanceState(savedInstanceState)
            }
        }

        setUpRecyclerView()

        binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = onSave(v)
        })
        // Stays disabled until at least one dose is checked; the row click listener keeps this
        // flag in step with the checked set.
        binding.saveBtn.isEnabled = false

        contentStateManager = ContentStateManager(this)
        // The retry listener is held by contentStateManager, so it reaches the activity through a
        // weak reference and does nothing once the activity is gone.
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener {
            weakThis.get()?.loadMedications()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list picks up changes made to tasks while the activity was
        // in the background.
        loadMedications()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        binding.doseList.layoutManager = LinearLayoutManager(this)
        binding.doseList.isNestedScrollingEnabled = false
        // Starts with an empty set so that the non-null assertions in the click handler and in
        // onSave hold.
        doseAdapter.checked = emptySet()
        binding.doseList.adapter = doseAdapter

        binding.doseList.addItemDecoration(
                DividerItemDecoration(binding.doseList.context, DividerItemDecoration.VERTICAL))
        // Each tap toggles the row's rxcui; for example, with checked {A}, tapping A gives {} and
        // disables save, and tapping B gives {A, B}.
        RecyclerViewItemClickSupport.addTo(binding.doseList).setOnItemClickListener { _, position, _ ->
            doseAdapter.doses[position].let { doseInfo ->
                val checked = doseAdapter.checked!!
                if (checked.contains(doseInfo.rxcui)) {
                    doseAdapter.checked = checked - doseInfo.rxcui
                } else {
                    doseAdapter.checked = checked + doseInfo.rxcui
                }
                binding.saveBtn.isEnabled = doseAdapter.checked!!.isNotEmpty()
            }
        }
    }

    private fun loadMedications() = contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this)).also {
        lifecycleScope.launch {
            val tasks = try {
                // The date range covers today only, and the fetch is limited to takeMultipleMeds
                // tasks for the template's group member.
                taskStore.fetchTasks(LocalDate.now()..LocalDate.now(),
                        template.groupMember.href, setOf(TaskType.takeMultipleMeds))
            } catch (e: Throwable) {
                // Cancellation is passed on rather than shown as a failure; other errors show a
                // retryable error state whose retry calls this method again.
                e.rethrowIfCancellation()
                defaultLogger?.log(this@AdHocMedicationEntryActivity, LogLevel.Error, "Could not fetch tasks from database", e)
                contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(this@AdHocMedicationEntryActivity))
                return@launch
            }
            // Stops here if the lifecycle scope was cancelled while the fetch was running.
            ensureActive()

            medTasks = tasks.filter { it.isInWindow && !it.isTerminal }

            // Begins with the template's doses and adds each untaken task dose whose rxcui is not
            // already present. For example, template {A} and a task with A and B untaken give [A,
            // B], which is then sorted by display name.
            val newMeds = template.params?.doses?.toMutableList() ?: mutableListOf()
            medTasks?.forEach { task ->
                task.medicationDoseMeasurements.forEach { medication ->
                    if (medication.measurement == MedicationDoseMeasurement.DoseMeasurement.None) {
                        if (newMeds.find { it.rxcui == medication.dose.rxcui } == null) {
                            newMeds.add(medication.dose)
                        }
                    }
                }
            }
            newMeds.sortBy { it.displayName }

            doseAdapter.doses = newMeds
            contentStateManager.setState(ContentStateManager.State.content())
        }
    }

    private fun onSave(view: View) {
        analyticsLogger.logTap(this, view)
        val checked = doseAdapter.checked!!

        val now = Instant.now()

        // Checked rxcuis that appear in the template go to the new task, and the rest go to
        // existing tasks. For example, checked {A, B} with template {A} gives {A} and {B}; a dose
        // found in both the template and a task is recorded only through the template.
        val templateDoses = checked.filter { template.params?.doses?.any { dose -> dose.rxcui == it } == true }.toSet()
        val tasksDoses = checked - templateDoses

        val user = userSync.blockingLatest()
        // The template path runs only when a user is available. It creates a task from the
        // template and completes it with one medTake measurement per rxcui.
        if (templateDoses.isNotEmpty() && user != null) {
            val newTask = adHocTaskFactory.createTaskFromTemplate(template, user)
            val measurements = templateDoses.map {
                JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(it)).build()
            }
            taskUpdater.completeTask(newTask, measurements,
                    AnalyticsLogger.TaskEventFromLocation.adHoc)
        }

        // Nothing is left to record when no task doses are checked or no tasks were loaded.
        if (tasksDoses.isEmpty() || medTasks == null) {
            finish()
            return
        }

        // The window and terminal checks are applied again at save time.
        medTasks!!.forEach { task ->
            if (task.isInWindow && !task.isTerminal) {
                // Stays true only if every untaken dose in the task was checked. For example, with
                // A and B untaken and only B checked, the task gets B's measurement and a null
                // status instead of completed.
                var allitemsTaken = true
                val measurements = arrayListOf<Measurement>()
                task.medicationDoseMeasurements.forEach { medication ->
                    if (medication.measurement == MedicationDoseMeasurement.DoseMeasurement.None) {
                        if (tasksDoses.contains(medication.dose.rxcui)) {
                            measurements.add(JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(medication.dose.rxcui)).build())
                        } else {
                            allitemsTaken = false
                        }
                    }
                }
                // Tasks with none of their untaken doses checked are left unchanged.
                if (measurements.isNotEmpty()) {
                    taskUpdater.updateTask(task, if (allitemsTaken) TaskStatus.completed else null,
                            now, measurements, AnalyticsLogger.TaskEventFromLocation.adHoc)
                }
            }
        }

        finish()
    }
}
