/*
 * Shows a title-less dialog whose only close button logs the tap through the injected
 * AnalyticsLogger and then dismisses the dialog. Dependencies are injected in onCreate, before
 * onCreateView wires the click handler that reads analyticsLogger. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.dranelio.pattern.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentTermsConditionsBinding
import com.dranelio.pattern.view.DebouncingOnClickListener
import javax.inject.Inject

class TermsAndConditionsDialogFragment : DialogFragment() {
    //region fields

    private var binding: FragmentTermsConditionsBinding? = null

    //region dependencies
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger
    //endregion dependencies

    //endregion

    //region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any tap, because the close handler reads the lateinit analyticsLogger.
        Application.instance.coreComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Requested before the content is inflated, since window features must be set before
        // content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        binding = FragmentTermsConditionsBinding.inflate(inflater, container, false)

        binding?.closeBtn?.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                analyticsLogger.logTap(activity, v!!)
                dismiss()
            }
        })
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): TermsAndConditionsDialogFragment {
            return TermsAndConditionsDialogFragment()
        }
    }
}
