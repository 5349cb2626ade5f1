/*
 * Collects a blood pressure reading from a form and completes the current task with it. onCreate
 * builds the layout and view holder, then wires input changes to validation and the save button to
 * save. save builds systolic and diastolic measurements, plus an optional heart rate, all under
 * one random group id. It then hands them to taskUpdater and closes the screen.
 */
package com.dranelio.pattern.activity.bloodpressure

import android.os.Bundle
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityBloodPressureEntryBinding
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.util.UUID

class BloodPressureEntryActivity : CancellableTaskCompletionActivity() {

    private lateinit var viewHolder: BloodPressureEntryViewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class has already called finish, stop here so no layout is built and task is
        // never read.
        if (isFinishing) {
            return
        }

        val binding = ActivityBloodPressureEntryBinding.inflate(layoutInflater)
        viewHolder = BloodPressureEntryViewHolder(binding, task.description)
        setContentView(binding.root)

        viewHolder.callbacks.setOnNumericInputChanged { validateInput() }
        viewHolder.callbacks.setOnSave { save() }

        analyticsLogger.logOpenActivity(this)
    }

    private fun validateInput() {
        // Heart rate is optional, so only the two pressure values decide whether saving is
        // allowed.
        val validInput = viewHolder.systolicInput != null && viewHolder.diastolicInput != null
        viewHolder.setSaveButtonEnabled(validInput)
    }

    private fun save() {
        // These guards repeat the validation, so a missing pressure value makes save do nothing
        // rather than store a partial reading.
        val systolic = viewHolder.systolicInput ?: return
        val diastolic = viewHolder.diastolicInput ?: return
        val heartRate = viewHolder.heartRateInput
        // One fresh id per save ties the two or three readings together as a single group.
        val groupGuid = UUID.randomUUID().toString()

        val bpMeasurements = mutableListOf<Measurement>()

        bpMeasurements += ValueMeasurementBuilder
            .of(MeasurementType.bpSystolic, systolic, MeasurementUnit.bloodPressure)
            .atPointInTime(task = task)
            .withNotes(viewHolder.notes)
            .belongingToGroup(groupGuid)
            .build()

        bpMeasurements += ValueMeasurementBuilder
            .of(MeasurementType.bpDiastolic, diastolic, MeasurementUnit.bloodPressure)
            .atPointInTime(task = task)
            .withNotes(viewHolder.notes)
            .belongingToGroup(groupGuid)
            .build()

        // The heart rate measurement is added only when entered, and unlike the pressure values it
        // carries no notes.
        if (heartRate != null) {
            bpMeasurements += ValueMeasurementBuilder
                .of(MeasurementType.heartRate, heartRate, MeasurementUnit.heartRate)
                .atPointInTime(task = task)
                .belongingToGroup(groupGuid)
                .build()
        }

        taskUpdater.completeTask(task, bpMeasurements, openedFrom)
        finish()
    }
}
