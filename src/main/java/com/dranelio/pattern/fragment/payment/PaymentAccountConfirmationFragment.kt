/*
 * Shows a confirmation message naming the payment method and account the user chose earlier in the
 * payment setup flow. The message is built in onResume rather than onCreateView, so it shows the
 * controller's current values each time the fragment resumes. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.dranelio.pattern.fragment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.FragmentPaymentAccountConfirmationBinding
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.model.user.UserPaymentSettings.PaymentType

class PaymentAccountConfirmationFragment : PaymentSetupStepFragment() {

    private var binding: FragmentPaymentAccountConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPaymentAccountConfirmationBinding.inflate(inflater, container, false).also {
            this.binding = it
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The when covers null and both PaymentType values, so adding a payment type requires a
        // branch here. With no controller or no selection, an empty string fills the format.
        val paymentType = when (flowController?.selectedPaymentType) {
            null -> ""
            PaymentType.paypal -> getString(R.string.payment_type_paypal)
            PaymentType.venmo -> getString(R.string.payment_type_venmo)
        }

        val paymentAccount = flowController?.enteredPaymentContact ?: ""

        // Runs only while the view exists. The formatted string is parsed as HTML before display.
        binding?.confirmationText?.text = getString(R.string.payment_account_confirmation_format, paymentType, paymentAccount).htmlToSpanned()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    companion object {

        fun newInstance() = PaymentAccountConfirmationFragment()
    }
}
