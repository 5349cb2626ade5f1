/*
 * Collects a weight reading by hand, as a decimal value in pounds or kilograms within a fixed
 * range for each unit. The configuration getter works out which units are offered and which is
 * selected first. createMeasurements turns the entered value into one weight measurement at a
 * point in time for the task. Dependencies are injected in onCreate, and bluetoothHelper is then
 * read on every resume. When a weight scale is paired, a dialog lets the user either carry on
 * entering by hand or leave the screen.
 */
package com.dranelio.pattern.activity.weight

import android.os.Bundle

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.bluetooth.BluetoothHelper
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

import java.util.Locale

import javax.inject.Inject

class WeightEntryActivity : NumericValueTaskCompletionActivity(), OnDialogClosedListener {

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    override val configuration: Configuration get() {
        // An override unit is used only if it is a key of ALLOWED_UNITS_AND_RANGES. A missing
        // override, or any other unit, falls back to offering both pounds and kilograms.
        val overrideUnit = EnumUtils.fromRawValue(task.params?.overrideUnit, MeasurementUnit::class.java)
        val allowedUnits = if ((overrideUnit == null) || !ALLOWED_UNITS_AND_RANGES.containsKey(overrideUnit))
            listOf(MeasurementUnit.pounds, MeasurementUnit.kilograms)
        else
            listOf(overrideUnit)

        val units = allowedUnits.map {
            AllowedUnit(it, ALLOWED_UNITS_AND_RANGES[it])
        }
        // With a single allowed unit, that unit is the default. With both, the choice follows the
        // device locale's preferred mass unit.
        val defaultUnit = if (allowedUnits.size == 1)
            allowedUnits.first()
        else
            MeasurementUnit.getPreferredMassUnit(Locale.getDefault())

        return Configuration(
            icon = TaskType.checkWeight.getImageResource(),
            title = task.description,
            instructions = null,
            inputType = InputType.Decimal(task.params?.decimalPlaces),
            allowedUnits = units,
            preferredUnit = defaultUnit,
            showUnits = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class is already finishing, injection is skipped and the method returns
        // early.
        if (isFinishing) {
            return
        }

        Application.instance.coreComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()

        // This check runs on every resume, not only the first, so the dialog can appear again
        // after the user returns to the screen.
        if (bluetoothHelper.hasPairedWeightScale()) {
            showPairedScaleDialog()
        }
    }

    override fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement> {
        val builder = ValueMeasurementBuilder
            .of(MeasurementType.weight, value, unit)
            .atPointInTime(task = task)

        return listOf(builder.build())
    }

    private fun showPairedScaleDialog() {
        val dialog = GenericDialogFragment.Builder()
            .setTitle(this, R.string.paired_scale_dialog_title)
            .setMessage(this, R.string.paired_scale_dialog_message)
            .addPositiveButton(this, R.string.manual_entry)
            .addNegativeButton(this, R.string.go_back)
            .build()
        dialog.showAndListen(this, PAIRED_SCALE_DIALOG_TAG)
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (PAIRED_SCALE_DIALOG_TAG == tag) {
            // Only the positive button keeps the activity open. Any other button id for this tag
            // finishes it.
            if (clickedButtonId == DialogButtonId.Positive) {
                // no op -- continue with activity to allow manual entry of weight
            } else {
                finish()
            }
        }
    }

    companion object {

        private const val PAIRED_SCALE_DIALOG_TAG = "PAIRED_SCALE_DIALOG_TAG"

        /**
         * Each unit maps to a closed range passed to AllowedUnit. The keys also decide which
         * override units the configuration getter accepts.
         */
        private val ALLOWED_UNITS_AND_RANGES = mapOf(
            MeasurementUnit.pounds to (2.2..999.9),
            MeasurementUnit.kilograms to (1.0..450.0)
        )
    }
}
