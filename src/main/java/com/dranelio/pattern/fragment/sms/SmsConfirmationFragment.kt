/*
 * Shows the last SMS activation step, where a done button asks the host controller to finish
 * activation and the step title is pushed to the controller each time the fragment starts. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.dranelio.pattern.fragment.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.FragmentSmsConfirmationBinding
import com.dranelio.pattern.view.DebouncingOnClickListener

internal class SmsConfirmationFragment : SmsActivationBaseFragment() {

    private var binding: FragmentSmsConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSmsConfirmationBinding.inflate(inflater, container, false)

        binding.doneButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                smsActivationController?.finishActivation()
            }
        })

        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the host title is reset on returning to this step; without a
        // context the title is empty.
        smsActivationController?.setStepName(
            context?.getString(R.string.sms_activation_step_confirmation) ?: ""
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views that have been destroyed.
        binding = null
    }

    companion object {
        fun newInstance(): SmsConfirmationFragment = SmsConfirmationFragment()
    }
}
