package com.dranelio.pattern.activity.medication

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.activity.more.medication.MedicationsActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionActivity
import com.dranelio.pattern.adapter.MedicationDoseAdapter
import com.dranelio.pattern.databinding.ActivityMultipleMedicationEntryBinding
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.MedTake
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskStatus
import javax.inject.Inject
import org.threeten.bp.Instant

/**
 * The takeMultipleMeds task: lists the doses not yet taken or skipped, which can be taken or
 * skipped all at once, or answered one by one in [MultipleMedicationEntryStepActivity].
 */
class MultipleMedicationEntryActivity : TaskCompletionActivity() {

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    private lateinit var binding: ActivityMultipleMedicationEntryBinding

    private lateinit var pendingDoses: List<MedicationDose>

    private val stepLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        binding = ActivityMultipleMedicationEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val recorded = task.medicationDoseMeasurements
            .filter { it.measurement != MedicationDoseMeasurement.DoseMeasurement.None }
            .map { it.dose.rxcui }
        pendingDoses = task.params?.doses.orEmpty().filter { it.rxcui !in recorded }

        setUpUI()
        analyticsLogger.logOpenActivity(this)
    }

    private fun setUpUI() {
        binding.doseHeader.medicationName.text = task.description
        for (view in listOf(binding.doseHeader.pillImage, binding.doseHeader.quantityText, binding.doseHeader.instructionsText,
                binding.doseHeader.reasonText, binding.doseHeader.progressDots)) {
            view.visibility = View.GONE
        }
        binding.taskDescription.text = task.prompt
        binding.taskDescription.visibility = if (task.prompt.isNullOrBlank()) View.GONE else View.VISIBLE

        binding.doseList.layoutManager = LinearLayoutManager(this)
        binding.doseList.adapter = MedicationDoseAdapter().apply { doses = pendingDoses }

        // Without doses there is nothing to list, so the screen offers to add medications instead.
        val hasDoses = pendingDoses.isNotEmpty()
        binding.prescriptionHelp.visibility = if (hasDoses) View.GONE else View.VISIBLE
        binding.addMedicationsBtn.visibility = if (hasDoses) View.GONE else View.VISIBLE
        binding.updateHelp.visibility = if (hasDoses) View.VISIBLE else View.GONE
        binding.tookSomeBtn.visibility = if (pendingDoses.size > 1) View.VISIBLE else View.GONE

        binding.addMedicationsBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                startActivity(Intent(this@MultipleMedicationEntryActivity, MedicationsActivity::class.java))
            }
        })
        binding.tookAllBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = tookAll()
        })
        binding.tookSomeBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = startSteps(MultipleMedicationEntryStepActivity::class.java, singleSkipReason = false)
        })
        binding.skipAllBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = skipAll()
        })
    }

    private fun tookAll() {
        val measurements = pendingDoses.map {
            JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(it.rxcui), objectMapper).build()
        }
        taskUpdater.completeTask(task, measurements, openedFrom)
        finish()
    }

    private fun skipAll() {
        if (pendingDoses.isEmpty()) {
            taskUpdater.updateTask(task, TaskStatus.refused, Instant.now(), null, openedFrom)
            finish()
        } else {
            startSteps(MedSkipActivity::class.java, singleSkipReason = true)
        }
    }

    private fun startSteps(activityClass: Class<out MultipleMedicationEntryStepActivity>, singleSkipReason: Boolean) {
        val progress = MultipleMedicationEntryStepState.Progress(task.href, openedFrom, pendingDoses.toMutableList())
        progress.singleSkipReason = singleSkipReason
        stepLauncher.launch(MultipleMedicationEntryStepActivity.newIntent(this, activityClass, MultipleMedicationEntryStepState(progress)))
    }
}
