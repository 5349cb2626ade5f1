/*
 * Shows a duration picker set up entirely from an arguments Bundle built by newInstance, and
 * reports the result to a listener resolved on attach. Button clicks only record the pressed
 * view's id and dismiss. onDismiss then reads the picker through the binding and notifies the
 * listener. If the binding is already gone, the result falls back to Duration.ZERO.
 */
package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentDialogDurationPickerBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.DurationPicker
import javax.inject.Inject
import org.threeten.bp.Duration

class DurationPickerDialogFragment : DialogFragment(), ListenableDialog<DurationPickerDialogFragment.OnDurationSetListener> {
    override var listener: OnDurationSetListener? = null

    /**
     * Maps the ListenableDialog contract straight onto the fragment's own arguments, the same
     * Bundle that configureFromArguments reads.
     */
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(arguments) { this.arguments = arguments }

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    // -1 means the dialog was closed without a button being clicked
    private var clickedButtonId = -1
    private var binding: FragmentDialogDurationPickerBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Resolved again on every attach, so after recreation the listener comes from the new host
        // context.
        listener = findListener(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onCreateView, because the click listener built there uses
        // analyticsLogger.
        Application.instance.coreComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FragmentDialogDurationPickerBinding.inflate(inflater, container, false).also {
            binding = it
            // Runs only after binding is assigned, since configureFromArguments works through
            // binding and does nothing while it is null.
            configureFromArguments()

            // One listener serves both buttons, and the stored view id tells them apart. dismiss()
            // leads to onDismiss, which does the reporting.
            val dialogOnClickListener = object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    analyticsLogger.logTap(null, v)
                    clickedButtonId = v?.id ?: -1
                    dismiss()
                }
            }

            it.dialogPositiveButton.setOnClickListener(dialogOnClickListener)
            it.dialogNegativeButton.setOnClickListener(dialogOnClickListener)

            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Only an id matching DialogButtonId.Positive delivers a duration. The other button, and
        // closing without a click (-1), skip it.
        if (clickedButtonId == DialogButtonId.Positive) {
            val duration = binding?.durationPicker?.duration ?: Duration.ZERO
            listener?.onDurationSet(duration)
        }

        // Called on every close, including cancels, with the fragment's tag and the recorded id.
        listener?.onDialogClosed(tag, clickedButtonId)
    }

    private fun configureFromArguments() {
        val arguments = arguments ?: return
        binding?.apply {
            titleTextView.text = arguments.getCharSequence(ARG_TITLE)
            val message = arguments.getCharSequence(ARG_MESSAGE)
            messageTextView.text = message
            // A null message hides the view instead of leaving an empty gap.
            messageTextView.visibility = if (message != null) View.VISIBLE else View.GONE

            // Newer SDK levels use the Class-typed getSerializable. Older ones use the untyped
            // call with a safe cast, so a value of the wrong type becomes null.
            val initialDuration = if (Build.VERSION.SDK_INT > 33) {
                arguments.getSerializable(ARG_INITIAL, Duration::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getSerializable(ARG_INITIAL) as? Duration
            }
            // Without an initial duration the picker keeps its own starting value.
            if (initialDuration != null) {
                durationPicker.duration = initialDuration
            }

            val components = if (Build.VERSION.SDK_INT > 33) {
                arguments.getSerializable(ARG_COMPONENTS, DurationPicker.Components::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getSerializable(ARG_COMPONENTS) as? DurationPicker.Components
            }
            // Missing components fall back to hours, minutes and seconds, the same as the
            // newInstance default.
            durationPicker.components = components ?: DurationPicker.Components.HoursAndMinutesAndSeconds
        }
    }

    interface OnDurationSetListener : OnDialogClosedListener {
        fun onDurationSet(duration: Duration)
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_INITIAL = "ARG_INITIAL"
        private const val ARG_COMPONENTS = "ARG_COMPONENTS"

        @JvmStatic
        fun newInstance(
            title: CharSequence,
            message: CharSequence?,
            initial: Duration?,
            components: DurationPicker.Components = DurationPicker.Components.HoursAndMinutesAndSeconds
        ): DurationPickerDialogFragment {
            return DurationPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(ARG_TITLE, title)
                    putCharSequence(ARG_MESSAGE, message)
                    putSerializable(ARG_INITIAL, initial)
                    putSerializable(ARG_COMPONENTS, components)
                }
            }
        }
    }
}
