/*
 * Shows a time-picker dialog and passes the chosen time back to a listener, together with the
 * fragment's tag. The starting time, the 24-hour flag and the style go into the arguments bundle
 * in newInstance and are read back in onCreateDialog, so they survive re-creation. The listener is
 * looked up when the fragment attaches and cleared when it detaches, so a time is only delivered
 * while the fragment is attached.
 */
package com.dranelio.pattern.fragment.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dranelio.pattern.R
import org.threeten.bp.LocalTime

class TimePickerDialogFragment :
    DialogFragment(),
    ListenableDialog<TimePickerDialogFragment.OnTimeSetListener> {

    /**
     * The tag argument lets one listener tell apart several pickers that share it.
     */
    interface OnTimeSetListener : IdentifiableListener {
        fun onTimeSet(tag: String?, time: LocalTime)
    }

    /**
     * Slots creates the dialog with a custom theme, and SystemDefault uses the platform dialog
     * theme.
     */
    enum class Style {
        SystemDefault,
        Slots,
    }

    companion object {
        private const val ARG_INITIAL_TIME = "ARG_INITIAL_TIME"
        private const val ARG_IS_24_HOUR = "ARG_IS_24_HOUR"
        private const val ARG_STYLE = "ARG_STYLE"

        @JvmStatic
        fun newInstance(initialTime: LocalTime?, is24Hour: Boolean = false, style: Style = Style.SystemDefault) =
            TimePickerDialogFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    // A null time leaves the key unset, and onCreateDialog then starts the picker
                    // at the current time.
                    if (initialTime != null) {
                        putSerializable(ARG_INITIAL_TIME, initialTime)
                    }
                    putBoolean(ARG_IS_24_HOUR, is24Hour)
                    putSerializable(ARG_STYLE, style)
                }
            }

        @JvmStatic
        fun newInstance(time: LocalTime?) = newInstance(time, false, Style.SystemDefault)

        @JvmStatic
        fun newInstance(time: LocalTime?, is24Hour: Boolean) = newInstance(time, is24Hour, Style.SystemDefault)
    }

    override var listener: TimePickerDialogFragment.OnTimeSetListener? = null

    /**
     * Maps to the fragment's own arguments, so anything stored here is kept along with the
     * fragment.
     */
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) {
            arguments = value
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = findListener(context)
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time: LocalTime? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                // Newer releases use the typed overload, and older ones use the deprecated untyped
                // call with a safe cast, which yields null for a missing or mismatched value.
                arguments?.getSerializable(ARG_INITIAL_TIME, LocalTime::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(ARG_INITIAL_TIME) as? LocalTime
            }

        val is24Hour = arguments?.getBoolean(ARG_IS_24_HOUR, false) ?: false

        val style: Style? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(ARG_STYLE, Style::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(ARG_STYLE) as? Style
            }

        // With no stored time, the picker opens at the device's current time.
        val initialTime = time ?: LocalTime.now()
        // The tag is captured once, but the listener is read when the time is picked, so a
        // listener attached after a re-creation still gets the callback.
        val tag = tag
        val fragment = this
        // Seconds are always zero; for example, choosing 14:05 delivers LocalTime 14:05:00.
        val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            fragment.listener?.onTimeSet(tag, LocalTime.of(hour, minute))
        }

        // A missing or unreadable style falls into the else branch, so it behaves like
        // SystemDefault.
        return if (style == Style.Slots) {
            TimePickerDialog(
                context,
                R.style.Theme_Pattern_TimePicker_Slots,
                timeSetListener,
                initialTime.hour,
                initialTime.minute,
                is24Hour,
            )
        } else {
            TimePickerDialog(
                context,
                timeSetListener,
                initialTime.hour,
                initialTime.minute,
                is24Hour,
            )
        }
    }
}
