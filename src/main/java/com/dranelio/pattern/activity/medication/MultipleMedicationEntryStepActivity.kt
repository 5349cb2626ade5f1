package com.dranelio.pattern.activity.medication

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepState.Action
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepState.Result
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityMedActionsBinding
import com.dranelio.pattern.databinding.HeaderMedicationDoseBinding
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.MedSkip
import com.dranelio.pattern.model.measurement.data.MedTake
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.MedImageUtils
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.fasterxml.jackson.databind.ObjectMapper
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.MedSkipReason
import health.pattern.mobile.core.model.task.TaskStatus
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * One dose of a takeMultipleMeds task: took it, will take it, or skipped it. Each answered dose
 * opens the step for the next one; after the last dose the task is updated and every step closes.
 */
open class MultipleMedicationEntryStepActivity : AppCompatActivity() {

    @Inject
    internal lateinit var taskStore: TaskStore

    @Inject
    internal lateinit var taskUpdater: TaskUpdater

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    protected lateinit var state: MultipleMedicationEntryStepState

    protected val progress: MultipleMedicationEntryStepState.Progress
        get() = state.progress

    protected val dose: MedicationDose
        get() = progress.doses[state.currentIndex]

    private val nextStepLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // RESULT_OK means the task was updated, so the whole flow closes.
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)

        state = readState(intent)
        setUpContent()

        analyticsLogger.logOpenActivity(this)
    }

    protected open fun setUpContent() {
        val binding = ActivityMedActionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindDoseHeader(binding.doseHeader, dose, state.currentIndex, progress.doses.size)

        binding.tookBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = record(listOf(Result(Action.TookIt, null, null)))
        })
        binding.willTakeBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = record(listOf(Result(Action.Soon, null, null)))
        })
        binding.skipBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                nextStepLauncher.launch(newIntent(this@MultipleMedicationEntryStepActivity, MedSkipActivity::class.java, state))
            }
        })
    }

    /**
     * Replaces the results from the current dose on with [results], then opens the next dose or,
     * once every dose has a result, updates the task.
     */
    protected fun record(results: List<Result>) {
        progress.results.subList(state.currentIndex, progress.results.size).clear()
        progress.results.addAll(results)

        if (progress.results.size < progress.doses.size) {
            val nextState = MultipleMedicationEntryStepState(progress, progress.results.size)
            nextStepLauncher.launch(newIntent(this, MultipleMedicationEntryStepActivity::class.java, nextState))
        } else {
            lifecycleScope.launch {
                save()
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Taken and skipped doses become measurements. The task completes when no dose is left for
     * later, and is refused when every dose was skipped.
     */
    private suspend fun save() {
        val task = taskStore.fetchTaskForHref(progress.taskHref)
        if (task == null) {
            defaultLogger?.log(this, LogLevel.Error, "Cannot load task for href: ${progress.taskHref}", null)
            return
        }

        val measurements = progress.doses.zip(progress.results).mapNotNull { (dose, result) ->
            when (result.action) {
                Action.TookIt -> JsonMeasurementBuilder.of(MeasurementType.medTake, MedTake(dose.rxcui), objectMapper).build()
                Action.SkippedIt -> JsonMeasurementBuilder.of(
                    MeasurementType.medSkip,
                    MedSkip(dose.rxcui, ServerEnum.wrap(result.reason ?: MedSkipReason.other), result.otherReason),
                    objectMapper
                ).build()
                Action.Soon -> null
            }
        }
        val actions = progress.results.map { it.action }
        val status = when {
            Action.Soon in actions -> null
            actions.all { it == Action.SkippedIt } -> TaskStatus.refused
            else -> TaskStatus.completed
        }

        if (measurements.isEmpty()) {
            analyticsLogger.logEvent(AnalyticsLogger.TaskEvent.snooze, task.type, task.href, task.adHoc, null, progress.from)
        } else {
            taskUpdater.updateTask(task, status, Instant.now(), measurements, progress.from)
        }
    }

    companion object {
        private val EXTRA_STATE = "${MultipleMedicationEntryStepActivity::class.java.name}.EXTRA_STATE"

        internal fun newIntent(context: Context, activityClass: Class<out MultipleMedicationEntryStepActivity>, state: MultipleMedicationEntryStepState): Intent =
            Intent(context, activityClass).putExtra(EXTRA_STATE, state)

        private fun readState(intent: Intent): MultipleMedicationEntryStepState =
            checkNotNull(
                if (Build.VERSION.SDK_INT > 33) {
                    intent.getParcelableExtra(EXTRA_STATE, MultipleMedicationEntryStepState::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(EXTRA_STATE)
                }
            ) { "MultipleMedicationEntryStepActivity started without a state" }

        /**
         * Shows [dose] in a dose header, with [index] of [count] in its progress dots.
         */
        internal fun bindDoseHeader(header: HeaderMedicationDoseBinding, dose: MedicationDose, index: Int, count: Int) {
            val context = header.root.context
            header.medicationName.text = dose.displayName ?: context.getString(R.string.med_unspecified)
            header.pillImage.setImageDrawable(MedImageUtils.getMedicationImage(context, dose.hsDoseForm, dose.pillColor, dose.pillShape))

            // A fractional quantity keeps its fraction and takes the plural form for 2: "1.5 pills".
            val quantity = dose.quantity?.value
            header.quantityText.text = quantity?.let { context.resources.getQuantityString(R.plurals.dose_amount_format, if (it % 1.0 == 0.0) it.toInt() else 2, NumberFormatter.decimal.format(it)) }
            header.quantityText.visibility = if (quantity != null) View.VISIBLE else View.GONE

            val instructions = dose.instructions?.takeIf { it.isNotBlank() }
            header.instructionsText.text = instructions?.let { context.getString(R.string.medication_instructions_format, it) }
            header.instructionsText.visibility = if (instructions != null) View.VISIBLE else View.GONE

            val reason = dose.reason?.takeIf { it.isNotBlank() }
            header.reasonText.text = reason?.let { context.getString(R.string.medication_reason_format, it) }
            header.reasonText.visibility = if (reason != null) View.VISIBLE else View.GONE

            header.progressDots.totalDots = count
            header.progressDots.currentDotIndex = index
        }
    }
}
