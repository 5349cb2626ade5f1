/*
 * Binds the controller's coroutine scope to viewModelScope and leaves the resend refresh job and
 * finish callback as settable slots, initially null, for the controller to use.
 */
package health.pattern.mobile.core.email.controller

import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class EmailAddressVerificationViewModel : PlatformViewModel(), EmailAddressVerificationController {
    override val scope: CoroutineScope
        get() = viewModelScope
    override var resendIntervalRefresh: Job? = null
    override var finish: (() -> Unit)? = null
}
