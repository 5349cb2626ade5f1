/*
 * Runs the payment setup step where the user picks a payment type from a spinner. The choice is
 * written to the flow controller together with a matching default contact kind. onResume restores
 * the spinner from the type the controller has stored.
 */
package com.dranelio.pattern.fragment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.databinding.FragmentPaymentTypeBinding
import com.dranelio.pattern.model.user.UserPaymentSettings

class PaymentTypeFragment : PaymentSetupStepFragment() {
    private var binding: FragmentPaymentTypeBinding? = null
    private var typeSpinnerAdapter: ObjectListSpinnerAdapter<UserPaymentSettings.PaymentType?>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val binding = FragmentPaymentTypeBinding.inflate(inflater, container, false)
        binding.typeSpinner.apply {
            // Position 0 is a blank label with a null value, meaning no payment type chosen.
            adapter = ObjectListSpinnerAdapter(binding.root.context, mutableListOf(
                    ObjectListSpinnerAdapter.Value("", null),
                    ObjectListSpinnerAdapter.Value(getString(R.string.payment_type_paypal), UserPaymentSettings.PaymentType.paypal),
                    ObjectListSpinnerAdapter.Value(getString(R.string.payment_type_venmo), UserPaymentSettings.PaymentType.venmo)
            )).also {
                typeSpinnerAdapter = it
            }

            // Maps the position back to its payment type and stores it before touching the contact
            // state.
            setOnItemClickListener { _, _, position, _ ->
                val type = typeSpinnerAdapter?.getItem(position)?.value
                flowController?.selectedPaymentType = type

                // Reset the entered payment contact info, and pre-select with the correct contact type.
                flowController?.enteredPaymentContact = null
                // Venmo defaults to phone and PayPal to email, while a null type clears the
                // entered text but leaves the earlier contact kind as it was.
                if (type == UserPaymentSettings.PaymentType.venmo) {
                    flowController?.selectedPaymentContact = UserPaymentSettings.PaymentContact.phone
                }
                if (type == UserPaymentSettings.PaymentType.paypal) {
                    flowController?.selectedPaymentContact = UserPaymentSettings.PaymentContact.email
                }

                // Called last so that navigation sees the type and contact changes together.
                flowController?.updateNavigation()
            }
        }

        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // When the lookup yields null, the blank entry at position 0 is selected.
        val selection = typeSpinnerAdapter?.getItemPositionWhere { it == flowController?.selectedPaymentType } ?: 0
        binding?.typeSpinner?.setSelection(selection)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so that the destroyed layout is not held by the fragment.
        binding = null
        typeSpinnerAdapter = null
    }

    companion object {
        fun newInstance() : PaymentTypeFragment = PaymentTypeFragment()
    }
}
