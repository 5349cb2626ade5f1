/*
 * Shows a platform date picker whose starting date, optional upper limit and style come from the
 * arguments that newInstance writes. onCreateDialog reads these arguments back and builds a
 * DatePickerDialog. When the user confirms a date, it converts the picker's values to a LocalDate
 * and passes that date, with the fragment tag, to the listener found on attach. The fragment holds
 * the listener only between onAttach and onDetach.
 */
package com.dranelio.pattern.fragment.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.dranelio.pattern.R
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import androidx.fragment.app.DialogFragment

/**
 * A standard date picker dialog
 */
class DatePickerDialogFragment : DialogFragment(), ListenableDialog<DatePickerDialogFragment.OnDateSetListener> {
    interface OnDateSetListener : IdentifiableListener {
        /**
         * @param tag the fragment tag of the dialog
         * @param date the date selected
         */
        fun onDateSet(tag: String?, date: LocalDate)
    }

    /**
     * Picks the dialog theme: Slots applies the slots theme, and any other value uses the platform
     * default picker.
     */
    enum class Style {
        SystemDefault,
        Slots
    }

    override var listener: OnDateSetListener? = null
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) { arguments = value }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = findListener(context)
    }

    override fun onDetach() {
        super.onDetach()

        // Once cleared, a date confirmed after detach reaches no listener.
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each argument uses the typed getSerializable overload on newer SDK levels and a safe
        // cast otherwise, so a missing or mistyped value becomes null.
        val initialDate = arguments?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializable(ARG_INITIAL_DATE, LocalDate::class.java)
            } else {
                it.getSerializable(ARG_INITIAL_DATE) as? LocalDate
            }
        }
        val maxDate = arguments?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializable(ARG_MAX_DATE, LocalDate::class.java)
            } else {
                it.getSerializable(ARG_MAX_DATE) as? LocalDate
            }
        }
        val style = arguments?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializable(ARG_STYLE, Style::class.java)
            } else {
                it.getSerializable(ARG_STYLE) as? Style
            }
        }

        // If no initial date was passed to newInstance, the picker opens on today.
        val date = initialDate ?: LocalDate.now()

        // The platform picker counts months from zero, so choosing March reports monthOfYear 2,
        // which becomes LocalDate.of(year, 3, day). The qualified this reaches the fragment's
        // field, which the local val shadows.
        val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            this@DatePickerDialogFragment.listener?.onDateSet(tag, LocalDate.of(year, monthOfYear + 1, dayOfMonth))
        }

        // A missing style argument is null, which is not Slots, so it falls back to the default
        // constructor. Both branches convert the month back to zero-based.
        val dialog = if (style == Style.Slots) {
            DatePickerDialog(requireContext(), R.style.Theme_Pattern_DatePicker_Slots, listener,
                date.year, date.monthValue - 1, date.dayOfMonth)
        } else {
            DatePickerDialog(requireContext(), listener, date.year, date.monthValue - 1, date.dayOfMonth)
        }

        if (maxDate != null) {
            // The limit is midnight at the start of maxDate in the device's zone, as epoch
            // milliseconds, the unit DatePicker.maxDate takes.
            val maxEpochMilli = maxDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            dialog.datePicker.maxDate = maxEpochMilli
        }

        return dialog
    }

    companion object {
        private const val ARG_INITIAL_DATE = "ARG_INITIAL_DATE"
        private const val ARG_MAX_DATE = "ARG_MAX_DATE"
        private const val ARG_STYLE = "ARG_STYLE"

        @JvmStatic
        fun newInstance(
            initialDate: LocalDate? = null,
            maxDate: LocalDate? = null,
            style: Style = Style.SystemDefault
        ): DatePickerDialogFragment {
            val fragment = DatePickerDialogFragment()

            val args = Bundle()
            // Null dates are left out of the bundle so they read back as null. The style is always
            // stored.
            if (initialDate != null) {
                args.putSerializable(ARG_INITIAL_DATE, initialDate)
            }
            if (maxDate != null) {
                args.putSerializable(ARG_MAX_DATE, maxDate)
            }
            args.putSerializable(ARG_STYLE, style)
            fragment.arguments = args

            return fragment
        }
    }
}
