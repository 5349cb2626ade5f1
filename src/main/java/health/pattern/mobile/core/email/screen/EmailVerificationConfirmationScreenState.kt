/*
 * This single stateless verification state marks confirmation and is parcelled through Parcelize.
 */
package health.pattern.mobile.core.email.screen

import kotlinx.parcelize.Parcelize

@Parcelize
data object EmailVerificationConfirmationScreenState : EmailAddressVerificationScreenState
