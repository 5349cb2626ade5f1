/*
 * Lets the user tick medication doses and record them as taken, either on a new ad hoc task built
 * from the template in the launch intent or on today's open multi-medication tasks. onCreate
 * injects dependencies, obtains the template, and wires up the list and the save button; onResume
 * reloads the tasks each time the screen comes back. loadMedications caches the open tasks in
 * medTasks and fills the adapter, whose checked set of rxcui values is the state shared by the
 * click listener and onSave. onSave splits that set into template doses and other doses, writes
 * both groups, then finishes.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.adapter.MedicationDoseAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityAdHocMedicationEntryBinding
import com.dranelio.pattern.extension.rethrowIfCancellation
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
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class AdHocMedicationEntryActivity : AppCompatActivity(), StatefulInstance by statefulInstance() {
    companion object {
        /**
         * The class name prefix keeps this extra key from clashing with extras defined elsewhere.
         */
        private val EXTRA_TEMPLATE = "${AdHocMedicationEntryActivity::class.java.name}.EXTRA_TEMPLATE"
        
        @JvmStatic
        fun newIntent(context: Context, template: AdHocTaskTemplate): Intent {
            val intent = Intent(context, AdHocMedicationEntryActivity::class.java)
            intent.putExtra(EXTRA_TEMPLATE, template)
            return intent
        }
    }

    @Inject
    internal lateinit var taskStore: TaskStore
    @Inject
    internal lateinit var taskUpdater: TaskUpdater
    @Inject
    internal lateinit var adHocTaskFactory: AdHocTaskFactory
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject
    internal lateinit var userSync: UserSync

    /**
     * The lateInitState delegate with a ParcelableBundler lets saveInstanceState and
     * restoreInstanceState carry the template across recreation.
     */
    private var template: AdHocTaskTemplate by lateInitState(ParcelableBundler<AdHocTaskTemplate>())

    private lateinit var binding: ActivityAdHocMedicationEntryBinding
    private lateinit var contentStateManager: ContentStateManager
    private val doseAdapter = MedicationDoseAdapter()

    /**
     * Stays null until the first successful load, and onSave skips updating open tasks while it is
     * null.
     */
    private var medTasks: List<Task>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before analyticsLogger and the other injected fields are used
        // below.
        Application.get().coreComponent.inject(this)

        binding = ActivityAdHocMedicationEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        // A fresh start reads the template from the intent, while a recreated activity restores it
        // from the saved bundle instead.
        if (savedInstanceState == null && intent != null) {
            template = requireNotNull(intent.getParcelableExtra<AdHocTaskTemplate>(EXTRA_TEMPLATE))
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        setUpRecyclerView()

        binding.saveBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onSave(v)
            }
        })
        // Stays disabled until at least one dose is checked, and the list click listener keeps it
        // in step with the selection.
        binding.saveBtn.isEnabled = false

        contentStateManager = ContentStateManager(this)
        // After a failed fetch, retry runs the same load again.
        contentStateManager.setRetryListener { loadMedications() }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the list, but the adapter's checked set is not
        // reset, so earlier ticks carry over.
        loadMedications()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveInstanceState(outState)
    }

    private fun setUpRecyclerView() {
        binding.doseList.layoutManager = LinearLayoutManager(this)
        binding.doseList.isNestedScrollingEnabled = false

        // The set must start non-null because the click listener and onSave read it with !!.
        doseAdapter.checked = setOf()
        binding.doseList.adapter = doseAdapter
        binding.doseList.addItemDecoration(DividerItemDecoration(binding.doseList.context, DividerItemDecoration.VERTICAL))

        // Taps toggle by rxcui. For example, with {A} checked, tapping A leaves {} and disables
        // save, while tapping B gives {A, B}.
        RecyclerViewItemClickSupport.addTo(binding.doseList).setOnItemClickListener { recyclerView, position, v ->
            val dose = doseAdapter.doses[position]
            val checked = doseAdapter.checked!!
            if (checked.contains(dose.rxcui)) {
                doseAdapter.checked = checked - dose.rxcui
            } else {
                doseAdapter.checked = checked + dose.rxcui
            }
            binding.saveBtn.isEnabled = doseAdapter.checked!!.isNotEmpty()
        }
    }

    private fun loadMedications() {
        contentStateManager.state = ContentStateManager.State.defaultLoadingState(this)

        lifecycleScope.launch {
            val tasks = try {
                taskStore.fetchTasks(LocalDate.now(), setOf(TaskType.takeMultipleMeds))
            } catch (e: Throwable) {
                // Rethrowing cancellation stops a lifecycle cancel from being shown as a retryable
                // error.
                rethrowIfCancellation(e)

                defaultLogger?.log(this@AdHocMedicationEntryActivity, LogLevel.Error, "Could not fetch tasks from database", e)
                contentStateManager.state = ContentStateManager.State.defaultRetryableErrorState(this@AdHocMedicationEntryActivity)
                return@launch
            }
            // Stops here if the scope was cancelled during the fetch, before any state or views
            // are touched.
            ensureActive()

            val medTasks = tasks.filter {
                // Keeps only tasks that are currently in their window and not yet terminal.
                it.isInWindow && !it.isTerminal
            }
            this@AdHocMedicationEntryActivity.medTasks = medTasks

            // Template doses first, then any untaken doses from open medication tasks
            val doses = (template.params?.doses?.toMutableList() ?: mutableListOf())
            for (task in medTasks) {
                for (measurement in task.medicationDoseMeasurements) {
                    // Only doses with nothing recorded yet are offered, and the rxcui check means
                    // a dose already present (from the template or an earlier task) is not added
                    // twice.
                    if (measurement.measurement == MedicationDoseMeasurement.DoseMeasurement.None) {
                        if (!doses.any { it.rxcui == measurement.dose.rxcui }) {
                            doses.add(measurement.dose)
                        }
                    }
                }
            }
            // The final order is by displayName, whichever source a dose came from.
            doses.sortBy { it.displayName }

            doseAdapter.doses = doses

            contentStateManager.state = ContentStateManager.State.content()
        }
    }

    private fun onSave(view: View) {
        analyticsLogger.logTap(this, view)

        val now = Instant.now()

        val checked = doseAdapter.checked!!
        // Doses listed in the template go on a new ad hoc task; the rest update open medication tasks
        val recommended = checked.filter { rxcui -> template.params?.doses?.any { it.rxcui == rxcui } == true }.toSet()
        val untracked = checked - recommended

        // With no user, the recommended doses are not recorded, but untracked ones still are.
        val user = userSync.blockingLatest()
        if (recommended.isNotEmpty() && user != null) {
            val template = template
            val adHoc = adHocTaskFactory.createTaskFromTemplate(template, user)
            val measurements = recommended.map { JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(it)).build() }
            // The new ad hoc task is completed with one medTake measurement per recommended rxcui.
            taskUpdater.completeTask(adHoc, measurements, AnalyticsLogger.TaskEventFromLocation.adHoc)
        }

        if (untracked.isNotEmpty() && medTasks != null) {
            for (task in medTasks!!) {
                // Window and terminal status are checked again because time may have passed since
                // loading.
                if (task.isInWindow && !task.isTerminal) {
                    val measurements = task.medicationDoseMeasurements.filter { measurement ->
                        measurement.measurement == MedicationDoseMeasurement.DoseMeasurement.None
                    }
                    val newMeasurements = measurements.filter { measurement ->
                        untracked.contains(measurement.dose.rxcui)
                    }.map {
                        JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(it.dose.rxcui)).build()
                    }

                    if (newMeasurements.isNotEmpty()) {
                        // For example, if a task has untaken A and C and untracked is {C}, only C
                        // is recorded and null is passed; if untracked is {A, C}, the task is
                        // marked completed.
                        val newStatus = if (measurements.all { untracked.contains(it.dose.rxcui) }) TaskStatus.completed else null
                        taskUpdater.updateTask(task, newStatus, now, newMeasurements, AnalyticsLogger.TaskEventFromLocation.adHoc)
                    }
                }
            }
        }

        // The activity closes once both groups of writes have been issued.
        finish()
    }
}
