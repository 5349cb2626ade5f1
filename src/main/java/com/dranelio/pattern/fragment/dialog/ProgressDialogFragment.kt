/*
 * Shows a progress dialog whose title and optional cancel button come from the fragment arguments,
 * which the companion factories fill. onAttach finds the listener, onCreate injects the analytics
 * logger, and onCreateView builds the layout from the arguments, so a recreated fragment rebuilds
 * the same dialog. Whether a negative button title was given decides both whether the button is
 * visible and whether the dialog can be cancelled. Every dismissal, by the button or any other
 * way, is reported to the listener as the negative button.
 */
package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentDialogProgressBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import javax.inject.Inject

class ProgressDialogFragment : DialogFragment(), ListenableDialog<OnDialogClosedListener> {
    override var listener: OnDialogClosedListener? = null
    /**
     * Reads and writes the fragment arguments directly, so whatever is stored here is what
     * onCreateView reads.
     */
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) { arguments = value }

    @Inject internal lateinit var analyticsLogger: AnalyticsLogger
    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var binding: FragmentDialogProgressBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onNegativeButtonClick uses analyticsLogger, because the lateinit field
        // throws if it is read before injection.
        Application.instance.coreComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDialogProgressBinding.inflate(inflater, container, false).apply {
            titleTextView.text = arguments?.getCharSequence(ARG_TITLE)
            // With a negative title, the button shows it and the dialog can be cancelled.
            // newInstance(title) stores null here, so the branch below hides the button and blocks
            // cancelling.
            arguments?.getCharSequence(ARG_NEGATIVE_BUTTON_TITLE)?.let {
                negativeBtn.text = it
                negativeBtn.isVisible = true
                isCancelable = true
            } ?: negativeBtn.isVisible.let {
                negativeBtn.isVisible = false
                isCancelable = false
            }
            negativeBtn.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    onNegativeButtonClick(v)
                }
            })
        }
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Reports Negative for every dismissal, whether it comes from the button, a cancel or a
        // dismiss called elsewhere.
        listener?.onDialogClosed(tag, DialogButtonId.Negative)
    }

    private fun onNegativeButtonClick(view: View) {
        analyticsLogger.logTap(activity = null, tappedView = view)
        // Dismissing leads to onDismiss, which notifies the listener.
        dismiss()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_NEGATIVE_BUTTON_TITLE = "ARG_NEGATIVE_BUTTON_TITLE"

        @JvmStatic
        fun newInstance(context: Context, @StringRes title: Int): ProgressDialogFragment {
            // Resolves the resource here, so the arguments hold the text rather than the resource
            // id.
            val titleText = context.getString(title)
            return newInstance(title = titleText)
        }

        @JvmStatic
        fun newInstance(
            context: Context,
            @StringRes title: Int,
            @StringRes negativeButtonTitle: Int,
        ): ProgressDialogFragment {
            val titleText = context.getString(title)
            return newInstance(
                title = titleText,
                negativeButtonTitle = context.getString(negativeButtonTitle),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: CharSequence,
            negativeButtonTitle: CharSequence? = null,
        ): ProgressDialogFragment {
            return ProgressDialogFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(ARG_TITLE, title)
                    putCharSequence(ARG_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
                }
            }
        }
    }
}
