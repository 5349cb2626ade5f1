/*
 * Adapts the verification controller to a platform view model: its coroutines run in the view
 * model's scope, and it holds the resend-interval refresh job and an optional finish callback as
 * mutable state.
 */
package health.pattern.mobile.core.feature.emailverification.controller

import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

public abstract class EmailAddressVerificationViewModel :
	PlatformViewModel(),
	EmailAddressVerificationController {
	override val scope: CoroutineScope
		get() = viewModelScope

	override var resendIntervalRefresh: Job? = null

	override var finish: (() -> Unit)? = null
}
