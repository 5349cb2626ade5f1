/*
 * Parcelable screen state for the confirmation screen, with a single instance and no fields.
 */
package health.pattern.mobile.core.feature.emailverification.screen

import kotlinx.parcelize.Parcelize

@Parcelize
public data object EmailVerificationConfirmationScreenState : EmailAddressVerificationScreenState
