/*
 * Gives each SMS activation fragment a weakly held link to its host controller, read through
 * smsActivationController, which is null until attach or when the host lacks the interface.
 */
package com.dranelio.pattern.fragment.sms

import android.content.Context
import androidx.fragment.app.Fragment
import com.dranelio.pattern.activity.sms.SmsActivationController
import java.lang.ref.WeakReference

abstract class SmsActivationBaseFragment : Fragment() {

    private var innerSmsActivationController = WeakReference<SmsActivationController>(null)

    protected val smsActivationController: SmsActivationController?
        get() = innerSmsActivationController.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an SmsActivationController yields an empty reference, so every caller
        // must handle null.
        innerSmsActivationController = WeakReference(context as? SmsActivationController)
    }
}
