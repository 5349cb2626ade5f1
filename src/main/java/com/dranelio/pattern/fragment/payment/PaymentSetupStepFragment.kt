/*
 * Base for payment setup steps: while attached, flowController is the host context cast to
 * PaymentSetupFlowController, or null if the host is not one, and it is cleared on detach.
 */
package com.dranelio.pattern.fragment.payment

import android.content.Context
import androidx.fragment.app.Fragment
import com.dranelio.pattern.activity.payment.PaymentSetupFlowController

abstract class PaymentSetupStepFragment : Fragment() {
    protected var flowController: PaymentSetupFlowController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        flowController = context as? PaymentSetupFlowController
    }

    override fun onDetach() {
        super.onDetach()

        flowController = null
    }
}
