/*
 * Fills one medication row from one of three sources: a catalog medication, a user's own
 * medication record, or a single dose with an optional check state. Every bind sets the image and
 * title, then sets the visibility of the subtitle, instructions and reason views and of the
 * checkbox, so a recycled row never shows leftovers from an earlier item. Only the dose bind can
 * show the checkbox. The other binds, and any caller passing null to setChecked, hide it.
 */
package com.dranelio.pattern.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemMedicationBinding
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.medication.Medication
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.model.medication.UserMedication
import com.dranelio.pattern.util.MedImageUtils
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus

class MedicationViewHolder(
    private val binding: ItemMedicationBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(medication: Medication) {
        binding.imageView.setImageDrawable(
            MedImageUtils.getMedicationImage(
                itemView.context,
                medication.hsDoseForm,
                medication.pillColor,
                medication.pillShape
            )
        )
        // A medication without a display name gets the unspecified label rather than an empty
        // title.
        binding.textView.text = medication.displayName ?: itemView.context.getString(R.string.med_unspecified)
        binding.subtitleTextView.visibility = View.GONE
        binding.instructionsTextView.visibility = View.GONE
        binding.reasonTextView.visibility = View.GONE
        // hide the checkbox
        setChecked(null)
    }

    fun bind(userMedication: UserMedication) {
        val medication = userMedication.medication
        binding.imageView.setImageDrawable(
            MedImageUtils.getMedicationImage(
                itemView.context,
                medication?.hsDoseForm,
                userMedication.pillColor,
                userMedication.pillShape
            )
        )
        // When the record has no medication at all, the title is set to null and shows empty. Only
        // a medication lacking a display name gets the unspecified label.
        binding.textView.text = medication?.let { it.displayName ?: itemView.context.getString(R.string.med_unspecified) }

        // The subtitle comes from the first case that holds, in this order: a status that is
        // present and not active, a fhir source with no schedule, a schedule description, an
        // as-needed frequency, free-text instructions, then empty. For example, a record with a
        // non-active status and a schedule shows the status, not the schedule.
        val status = userMedication.status.knownOrNull
        if (status != null && status != UserMedicationStatus.active) {
            binding.subtitleTextView.setText(status.userFacingString)
        } else if (userMedication.source.matches(UserMedicationSource.fhir) && userMedication.schedule == null) {
            binding.subtitleTextView.setText(R.string.unscheduled)
        } else if (userMedication.schedule != null) {
            binding.subtitleTextView.text = userMedication.schedule?.description
        } else if (userMedication.frequency.matches(MedicationFrequency.asNeeded)) {
            binding.subtitleTextView.setText(R.string.frequency_as_needed)
        } else if (userMedication.instructions != null) {
            binding.subtitleTextView.text = userMedication.instructions
        } else {
            // This is cleared explicitly because a recycled row may still hold the previous item's
            // subtitle.
            binding.subtitleTextView.text = ""
        }
        // The subtitle stays visible even when empty, which keeps this row's layout the same for
        // every record.
        binding.subtitleTextView.visibility = View.VISIBLE
        binding.instructionsTextView.visibility = View.GONE
        binding.reasonTextView.visibility = View.GONE
        // hide the checkbox
        setChecked(null)
    }

    fun bind(medicationDose: MedicationDose, checked: Boolean?) {
        binding.imageView.setImageDrawable(
            MedImageUtils.getMedicationImage(
                itemView.context,
                medicationDose.hsDoseForm,
                medicationDose.pillColor,
                medicationDose.pillShape
            )
        )
        binding.textView.text = medicationDose.displayName ?: itemView.context.getString(R.string.med_unspecified)
        // The run branch is taken only when quantity is null, because the let block ends in an
        // assignment and so yields Unit, never null.
        medicationDose.quantity?.let {
            // A whole quantity picks its own plural form. A fractional one keeps its fraction and
            // takes the form for 2, as English does: 0.5 prints "0.5 pills", 1.5 "1.5 pills".
            val count = if (it.value % 1.0 == 0.0) it.value.toInt() else 2
            // The count only selects the plural form. The number shown is the original value
            // formatted by NumberFormatter.decimal, so a fraction is never truncated in the text.
            binding.subtitleTextView.text = itemView.context.resources
                .getQuantityString(R.plurals.dose_amount_format, count, NumberFormatter.decimal.format(it.value))
            binding.subtitleTextView.visibility = View.VISIBLE
        } ?: run {
            binding.subtitleTextView.visibility = View.GONE
        }

        // Null or blank instructions become null, which clears the text and hides the view. Any
        // other text is wrapped in the instructions format string.
        val instructions = medicationDose.instructions
            ?.takeIf { it.isNotBlank() }
            ?.let { binding.root.context.getString(R.string.medication_instructions_format, it) }
        binding.instructionsTextView.text = instructions
        binding.instructionsTextView.visibility = if (instructions.isNullOrBlank()) View.GONE else View.VISIBLE

        // This follows the same rule as instructions: only non-blank reasons are shown, wrapped in
        // their format string.
        val reason = medicationDose.reason
            ?.takeIf { it.isNotBlank() }
            ?.let { binding.root.context.getString(R.string.medication_reason_format, it) }
        binding.reasonTextView.text = reason
        binding.reasonTextView.visibility = if (reason.isNullOrBlank()) View.GONE else View.VISIBLE

        // Passing null hides the checkbox. True or false shows it ticked or unticked.
        setChecked(checked)
    }

    /**
     * This is public so a caller can change the check state without rebinding the whole row. Null
     * both unticks and hides the box.
     */
    fun setChecked(checked: Boolean?) {
        binding.checkBox.isChecked = (checked == true)
        binding.checkBox.visibility = if (checked != null) View.VISIBLE else View.GONE
    }
}
