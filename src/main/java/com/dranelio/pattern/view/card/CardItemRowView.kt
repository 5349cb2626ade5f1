/*
 * A row that shows text with an optional leading image, bound to its layout once inflated. The
 * medication overload builds the text from a dose measurement. That text is the dose description
 * plus an optional time suffix; for taken or skipped doses it is wrapped in a colored HTML status
 * and parsed into styled text. It then hands the text and a medication image to the plain
 * configure.
 */
package com.dranelio.pattern.view.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ViewCardItemRowBinding
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.model.medication.MedicationDose
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.MedImageUtils
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement

class CardItemRowView: LinearLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Assigned only in onFinishInflate, so configure is usable only on a view inflated from XML;
     * calling it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewCardItemRowBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = ViewCardItemRowBinding.bind(this)
    }

    fun configure(text: CharSequence, image: Drawable?) {
        binding.text.text = text

        binding.image.setImageDrawable(image)
        // GONE rather than INVISIBLE, so the text takes the whole row when there is no image.
        binding.image.visibility = if (image != null) View.VISIBLE else View.GONE
    }

    fun configure(medicationDoseMeasurement: MedicationDoseMeasurement, statusTextColor: Int, showTime: Boolean) {
        // None yields a null status, which skips the HTML status wrapping further down.
        val doseStatus = when (medicationDoseMeasurement.measurement) {
            is MedicationDoseMeasurement.DoseMeasurement.Taken -> context.getString(R.string.med_taken)
            is MedicationDoseMeasurement.DoseMeasurement.Skipped -> context.getString(R.string.med_skipped)
            is MedicationDoseMeasurement.DoseMeasurement.None -> null
        }

        // The dose must be a MedicationDose instance; any other type makes this cast throw
        // ClassCastException.
        val dose = medicationDoseMeasurement.dose as MedicationDose

        // The quantity keeps its fraction, e.g. 2.5 is shown as 2.5 and 2.0 as 2.
        val doseDescription = when (dose.quantity) {
            // Without a quantity, only the name (or the unspecified placeholder) is shown.
            null -> dose.displayName ?: context.getString(R.string.med_unspecified)
            else -> {
                context.getString(R.string.med_quantity_format,
                    NumberFormatter.decimal.format(dose.quantity!!.value),   // number
                    dose.displayName ?: context.getString(R.string.med_unspecified)  // name of dose
                )
            }
        }

        // The " - " time suffix is added only when a time exists and showTime is true; if either
        // is missing, the text is just the description.
        var doseText: CharSequence =  when (val time = medicationDoseMeasurement.time?.let {
            when (showTime) {
                true -> " - " + DateUtils.formattedHours(it)
                else -> null
            }
        }) {
            null -> doseDescription
            else -> "$doseDescription$time"
        }

        if (doseStatus != null) {
            // RGB hex string without the alpha channel
            val colorString = "#" + Integer.toHexString(ContextCompat.getColor(context, statusTextColor) and 0xffffff)

            // The whole formatted string, including the description and time, is then parsed by
            // htmlToSpanned, so the result is styled text rather than raw markup.
            val doseTextString = context.getString(
                R.string.med_status_format,
                colorString,   // color for status
                doseStatus,     // Taken/Skipped
                doseText        // Text describing medication name, dose, and time
            )
            doseText = doseTextString.htmlToSpanned()
        }

        // A null image from MedImageUtils hides the image view through the plain configure.
        configure(
            text = doseText,
            image = MedImageUtils.getMedicationImage(context, dose.hsDoseForm, dose.pillColor, dose.pillShape)
        )
    }
}
