/*
 * Shows a screen for entering a blood glucose reading and saves it to complete the current task.
 * onCreate builds the view holder and connects its two callbacks: each edit of the input re-checks
 * whether Save may be enabled, and Save builds the measurements, hands them to taskUpdater and
 * leaves the screen. The reading and the view's current state are read through the view holder's
 * properties at the moment Save runs, never cached here.
 */
package com.dranelio.pattern.activity.bloodglucose

import android.os.Bundle
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityBloodGlucoseEntryBinding
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.builder.MeasurementBuilder
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.BloodGlucoseExtra
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import java.util.UUID

class BloodGlucoseEntryActivity : CancellableTaskCompletionActivity() {

    private lateinit var viewHolder: BloodGlucoseEntryViewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when super.onCreate has already begun finishing the activity, so no layout
        // or callbacks are attached in that case.
        if (isFinishing) {
            return
        }

        val binding = ActivityBloodGlucoseEntryBinding.inflate(layoutInflater)
        viewHolder = BloodGlucoseEntryViewHolder(binding, task.description)
        setContentView(binding.root)

        // The text passed in is ignored; validateInput reads the input again from the view holder.
        viewHolder.callbacks.onInputChanged = {
            validateInput()
        }
        viewHolder.callbacks.onSave = {
            save()
        }

        analyticsLogger.logOpenActivity(this)
    }

    private fun validateInput() {
        // Save is enabled only when the text parses and is strictly positive: "120" enables it,
        // while "0" or text that fails to parse gives false through the elvis fallback.
        viewHolder.saveButtonEnabled = NumberFormatter.decimal.parseOrNull(viewHolder.input)
            ?.toDouble()
            ?.let { it > 0.0 } ?: false
    }

    private fun save() {
        val input = NumberFormatter.decimal.parseOrNull(viewHolder.input)

        // If the input does not parse, nothing is saved and the screen stays open.
        if (input != null) {
            val value = input.toDouble()
            val notes = viewHolder.notes
            // A type the user never picked is treated as none.
            val type = viewHolder.type ?: BloodGlucoseType.none
            val tags = viewHolder.tags

            // The reading is always stored in mg/dL, the only unit the view holder offers, and the
            // notes go on this measurement only.
            val measurementBuilders = mutableListOf<MeasurementBuilder<*>>(
                ValueMeasurementBuilder.of(MeasurementType.bloodGlucose, value, MeasurementUnit.milligramPerDeciliter)
                    .atPointInTime(task = task)
                    .withNotes(notes)
            )

            // The extra measurement is added only when a type was chosen or a tag is checked. A
            // plain reading with neither stays a single measurement with no group.
            if (type != BloodGlucoseType.none || tags.isNotEmpty()) {
                val data = BloodGlucoseExtra(ServerEnum.wrap(type), tags.map { ServerEnum.wrap(it) }.toSet())
                measurementBuilders.add(
                    JsonMeasurementBuilder.of(MeasurementType.bloodGlucoseExtra, data)
                        .atPointInTime(task = task)
                )
                // The reading and its extra data share one group id
                val groupId = UUID.randomUUID().toString()
                // This runs after the extra builder is added, so both builders in the list get the
                // id.
                measurementBuilders.forEach { it.belongingToGroup(groupId) }
            }

            val measurements = measurementBuilders.map { it.build() }

            taskUpdater.completeTask(task, measurements, openedFrom)

            // Leaves the screen only after the task has been completed with the built
            // measurements.
            onBackPressed()
        }
    }
}
