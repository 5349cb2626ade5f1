/*
 * Shows a progress bar with a title and an optional button, and takes progress updates through
 * ProgressCallback. newInstance stores the title and button text in the arguments. onCreateView
 * reads them, and the presence of button text decides both whether the button shows and whether
 * the dialog can be cancelled. The view binding lives from onCreateView to onDestroyView, and
 * progress reaches the bar only while it exists. Any dismissal is reported to the listener as the
 * Negative button.
 */
package com.dranelio.pattern.fragment.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentDialogDeterminateProgressBinding
import com.dranelio.pattern.util.ProgressCallback
import com.dranelio.pattern.view.DebouncingOnClickListener
import javax.inject.Inject
import androidx.fragment.app.DialogFragment
import kotlin.math.round

class DeterminateProgressDialogFragment : DialogFragment(), ListenableDialog<OnDialogClosedListener>, ProgressCallback {

    override var listener: OnDialogClosedListener? = null
    override var persistentArgumentsForDialog: Bundle?
        get() = arguments
        set(value) { arguments = value }

    /**
     * Non-null only between onCreateView and onDestroyView. onProgress checks it, so updates
     * outside that window are dropped.
     */
    private var binding: FragmentDialogDeterminateProgressBinding? = null

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills analyticsLogger before any view or click handler can use it.
        Application.instance.coreComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDialogDeterminateProgressBinding.inflate(inflater, container, false)

        binding.titleTextView.text = arguments?.getCharSequence(ARG_TITLE)

        val negativeButtonTitle = arguments?.getCharSequence(ARG_NEGATIVE_BUTTON_TITLE)
        // Button text makes the dialog cancellable. Without it, the button is gone and back
        // presses or outside touches cannot close the dialog, so only a dismiss call from code
        // ends it.
        if (negativeButtonTitle != null) {
            binding.negativeBtn.text = negativeButtonTitle
            binding.negativeBtn.visibility = View.VISIBLE
            isCancelable = true
        } else {
            binding.negativeBtn.visibility = View.GONE
            isCancelable = false
        }

        // A tap logs the view to analytics and then dismisses, which in turn triggers onDismiss.
        binding.negativeBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onNegativeButtonClick(v!!)
            }
        })

        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Reports Negative whether the dialog closed by the button, a cancel, or a dismiss call
        // from its owner.
        listener?.onDialogClosed(tag, DialogButtonId.Negative)
    }

    private fun onNegativeButtonClick(view: View) {
        analyticsLogger.logTap(null, view)
        dismiss()
    }

    override fun onProgress(completed: Long, total: Long) {
        // Divides completed by total and rounds to a whole percent: 1 of 3 gives 0.333, and
        // round(33.3) sets 33.
        val progress = completed.toFloat() / total.toFloat()
        binding?.let { binding ->
            binding.progressBar.post {
                binding.progressBar.progress = round(progress * 100).toInt()
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_NEGATIVE_BUTTON_TITLE = "ARG_NEGATIVE_BUTTON_TITLE"

        /**
         * Resolves the string resources through the context and delegates to the CharSequence
         * overload.
         */
        @JvmStatic
        fun newInstance(context: Context, @StringRes title: Int) = newInstance(context.getString(title))

        @JvmStatic
        fun newInstance(
            context: Context,
            @StringRes title: Int,
            @StringRes negativeButtonTitle: Int
        ) = newInstance(context.getString(title), context.getString(negativeButtonTitle))

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            title: CharSequence,
            negativeButtonTitle: CharSequence? = null
        ): DeterminateProgressDialogFragment {
            val fragment = DeterminateProgressDialogFragment()

            val args = Bundle()
            args.putCharSequence(ARG_TITLE, title)
            // A null button title is stored as null, which onCreateView treats as no button.
            args.putCharSequence(ARG_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
            fragment.arguments = args

            return fragment
        }
    }
}
