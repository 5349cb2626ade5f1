/*
 * Shows one medication dose row by choosing a color from the dose's outcome and passing it, along
 * with the dose, to the embedded dose view's configure.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowMedicationDoseBinding
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement

class MedicationDoseRowViewHolder(
    private val binding: ItemHistoryDetailsRowMedicationDoseBinding
) : HistoryItemViewHolder(binding.root) {

    fun bind(dose: MedicationDoseMeasurement) {
        // Taken maps to the completed color and Skipped to the failed color; any other measurement
        // gets the high-emphasis surface color.
        val color = when (dose.measurement) {
            is MedicationDoseMeasurement.DoseMeasurement.Taken -> R.color.taskCompleted
            is MedicationDoseMeasurement.DoseMeasurement.Skipped -> R.color.taskFailed
            else -> R.color.color_on_surface_emphasis_high
        }
        binding.medicationDoseView.root.configure(
            dose,
            color,
            true
        )
    }
}
