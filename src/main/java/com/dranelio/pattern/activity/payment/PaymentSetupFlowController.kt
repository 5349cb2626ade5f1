/*
 * Models a three-step payment setup flow. The implementer holds the current Step, the chosen
 * payment type and the entered and selected payment contact. Each Step carries a tag and builds
 * the fragment for its screen, and updateNavigation is left to the implementer.
 */
package com.dranelio.pattern.activity.payment

import androidx.fragment.app.Fragment
import com.dranelio.pattern.fragment.payment.PaymentAccountConfirmationFragment
import com.dranelio.pattern.fragment.payment.PaymentContactFragment
import com.dranelio.pattern.fragment.payment.PaymentTypeFragment
import com.dranelio.pattern.model.user.UserPaymentSettings
import java.io.Serializable

interface PaymentSetupFlowController {
    var currentStep: Step
    var selectedPaymentType: UserPaymentSettings.PaymentType?
    var enteredPaymentContact: String?
    var selectedPaymentContact: UserPaymentSettings.PaymentContact?

    enum class Step(val fragmentTag: String) : Serializable {
        PaymentType("PaymentType"),
        PaymentContact("PaymentContact"),
        AccountConfirmation("AccountConfirmation");

        // The when is exhaustive over Step, so a new constant won't compile until it gets a
        // fragment branch here.
        fun newFragmentInstance(): Fragment {
            return when (this) {
                PaymentType -> PaymentTypeFragment.newInstance()
                PaymentContact -> PaymentContactFragment.newInstance()
                AccountConfirmation -> PaymentAccountConfirmationFragment.newInstance()
            }
        }
    }

    fun updateNavigation()
}
