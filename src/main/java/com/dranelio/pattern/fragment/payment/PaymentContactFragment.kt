/*
 * Runs the payment setup step where the user picks a contact kind and types the contact itself.
 * Spinner picks and text edits go straight into the shared flow controller, and each is followed
 * by updateNavigation. onResume reads the controller back to restore the instructions, the spinner
 * selection and the text. configureContactInfoField then shapes the field for the chosen contact.
 */
package com.dranelio.pattern.fragment.payment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.databinding.FragmentPaymentContactBinding
import com.dranelio.pattern.model.user.UserPaymentSettings
import com.dranelio.pattern.util.PhoneNumberTextWatcher

class PaymentContactFragment : PaymentSetupStepFragment() {
    private var binding: FragmentPaymentContactBinding? = null
    private var contactTypeSpinnerAdapter: ObjectListSpinnerAdapter<UserPaymentSettings.PaymentContact?>? = null

    /**
     * One shared instance is kept so that configureContactInfoField can detach exactly the watcher
     * it attached earlier.
     */
    private val phoneNumberTextWatcher: PhoneNumberTextWatcher = PhoneNumberTextWatcher("US")

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val binding = FragmentPaymentContactBinding.inflate(inflater, container, false)
        binding.contactTypeSpinner.apply {
            // Position 0 is a blank label with a null value, standing for no contact chosen yet.
            adapter = ObjectListSpinnerAdapter(binding.root.context, mutableListOf(
                    ObjectListSpinnerAdapter.Value("", null),
                    ObjectListSpinnerAdapter.Value(getString(R.string.payment_contact_phone), UserPaymentSettings.PaymentContact.phone),
                    ObjectListSpinnerAdapter.Value(getString(R.string.payment_contact_email), UserPaymentSettings.PaymentContact.email)
            )).also {
                contactTypeSpinnerAdapter = it
            }

            // Maps the position back to its contact value, stores it on the controller, and
            // reshapes the field for that value.
            setOnItemClickListener { _, _, position, _ ->
                val contactType = contactTypeSpinnerAdapter?.getItem(position)?.value
                flowController?.selectedPaymentContact = contactType
                flowController?.updateNavigation()
                configureContactInfoField()
            }
        }

        binding.contactInfoField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Blank text is stored as null, so "  " counts the same as no contact for
                // navigation.
                flowController?.enteredPaymentContact = s?.toString()?.takeIf { it.isNotBlank() }
                flowController?.updateNavigation()
            }
        })

        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // With no else branch, a new payment type will not compile until it gets instructions
        // here, and no type chosen shows empty instructions.
        val instructions = when (flowController?.selectedPaymentType) {
            UserPaymentSettings.PaymentType.paypal -> getString(R.string.payment_contact_instructions_paypal)
            UserPaymentSettings.PaymentType.venmo -> getString(R.string.payment_contact_instructions_venmo)
            null -> ""
        }
        binding?.instructionsText?.text = instructions

        binding?.contactTypeSpinner?.isVisible = false

        // When the lookup yields null, position 0, the blank entry, is selected.
        val selection = contactTypeSpinnerAdapter?.getItemPositionWhere { it == flowController?.selectedPaymentContact } ?: 0
        binding?.contactTypeSpinner?.setSelection(selection)

        // Setting the text runs afterTextChanged above, which writes the same value back to the
        // controller and refreshes navigation.
        binding?.contactInfoField?.setText(flowController?.enteredPaymentContact)

        configureContactInfoField()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so both references are dropped here to avoid holding
        // the destroyed views.
        binding = null
        contactTypeSpinnerAdapter = null
    }

    private fun configureContactInfoField() {
        val binding = binding ?: return

        // Removed first so that repeated phone selections never stack copies of the watcher and an
        // email selection stops phone formatting.
        binding.contactInfoField.removeTextChangedListener(phoneNumberTextWatcher)

        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (flowController?.selectedPaymentContact) {
            null -> {
                binding.contactInfoContainer.isGone = true
            }
            UserPaymentSettings.PaymentContact.phone -> {
                binding.contactInfoContainer.labelText = getString(R.string.payment_contact_phone)
                binding.contactInfoContainer.isVisible = true
                binding.contactInfoField.inputType = InputType.TYPE_CLASS_PHONE
                binding.contactInfoField.addTextChangedListener(phoneNumberTextWatcher)
            }
            UserPaymentSettings.PaymentContact.email -> {
                binding.contactInfoContainer.labelText = getString(R.string.payment_contact_email)
                binding.contactInfoContainer.isVisible = true
                binding.contactInfoField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
        }
    }

    companion object {
        fun newInstance() : PaymentContactFragment = PaymentContactFragment()
    }
}
