/*
 * Runs the SMS opt-in step: the turn-on button sends an opted-in setting through the host
 * controller, while the opt-out button hands control straight back to it. A State value switches
 * the view between the prompt and a loading message. The state is kept on the fragment and redrawn
 * on start, so it outlives the view. The request runs in the view lifecycle scope; success moves
 * the controller to confirmation, and an error logs and shows an alert.
 */
package com.dranelio.pattern.fragment.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.FragmentSmsOptInBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.model.user.SmsSetting
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class SmsOptInFragment : SmsActivationBaseFragment() {

    private var binding: FragmentSmsOptInBinding? = null

    /**
     * Unlike binding, this survives onDestroyView, so onStart can redraw whatever state was last
     * set.
     */
    private var state: State = State.PromptForEnabling

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSmsOptInBinding.inflate(inflater, container, false)

        binding.turnOnButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                optIn()
            }
        })

        binding.optOutButton.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                smsActivationController?.confirmOptOut()
            }
        })

        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        smsActivationController?.setStepName(
            context?.getString(R.string.sms_activation_step_opt_in) ?: ""
        )

        // Reapplies the stored state to a freshly created view, because setState draws only when a
        // binding exists.
        setState(state)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Records the state first and then updates the views only if a binding exists; with no view,
     * the state is still kept for the next onStart.
     */
    private fun setState(state: State) {
        this.state = state

        binding?.let { binding ->
            when (state) {
                is State.Loading -> {
                    binding.loadingGroup.visibility = View.VISIBLE
                    binding.promptGroup.visibility = View.GONE
                    binding.loadingText.text = state.message
                }
                is State.PromptForEnabling -> {
                    binding.loadingGroup.visibility = View.GONE
                    binding.promptGroup.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun optIn() {
        // Loading is shown before the coroutine starts, so the prompt hides at once and the
        // progress text stays until the finally block restores the prompt.
        setState(State.Loading(context?.getString(R.string.sms_opt_in_enabling_progress) ?: ""))

        // Uses the view lifecycle scope, so destroying the view cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // With no controller attached, the coroutine returns early and the finally block
                // still restores the prompt.
                val controller = smsActivationController ?: return@launch

                val result = controller.updateUserSmsSetting(SmsSetting.optedIn)
                // Throws if the view lifecycle ended during the request, so no navigation or
                // dialog runs against a destroyed view.
                ensureActive()
                when (result) {
                    is ApiResult.Success -> {
                        controller.goToSmsConfirmation()
                    }
                    is ApiResult.AnyError -> {
                        // On failure, the error is logged and an alert is shown under a fixed tag,
                        // after which the prompt returns so the button can be tapped again.
                        defaultLogger?.log(this@SmsOptInFragment, LogLevel.Error, "Could not update user settings", result.error)
                        DialogFragmentUtils.show(
                            GenericDialogFragment.Builder().buildAlert(
                                getString(R.string.sms_opt_in_enabling_error)
                            ),
                            this@SmsOptInFragment,
                            ENABLE_ERROR_DIALOG_TAG
                        )
                    }
                }
            } finally {
                // This runs after success, error and cancellation, so the prompt comes back in
                // every case.
                setState(State.PromptForEnabling)
            }
        }
    }

    /**
     * Loading carries the text to display, while PromptForEnabling holds no data and so is a
     * single object.
     */
    private sealed class State {
        data class Loading(val message: CharSequence): State()
        object PromptForEnabling : State()
    }

    companion object {
        fun newInstance(): SmsOptInFragment = SmsOptInFragment()

        /**
         * Fixed tag under which the enabling error alert is shown.
         */
        private const val ENABLE_ERROR_DIALOG_TAG = "ENABLE_ERROR_DIALOG_TAG"
    }
}
