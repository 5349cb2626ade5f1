/*
 * Lists the code-entry screen's states as parcelable variants: prompting to send, sending, code
 * sent, verifying, and already verified. Only PromptForSending and CodeSent carry data, and each
 * has an optional dialog enum naming a failure to show. CodeSent also holds the typed code,
 * whether submit and resend are enabled, and the resend interval as a string resource.
 */
package health.pattern.mobile.core.feature.emailverification.screen

import health.pattern.mobile.core.resource.StringResource

import kotlinx.parcelize.Parcelize

public sealed interface EmailVerificationCodeScreenState : EmailAddressVerificationScreenState {

	@Parcelize
	public data class PromptForSending(
		val dialog: Dialog?,
	) : EmailVerificationCodeScreenState {
		public enum class Dialog {
			SendFailed;
		}
	}

	@Parcelize
	public data object Sending : EmailVerificationCodeScreenState

	@Parcelize
	public data class CodeSent(
		val code: String,
		val submitEnabled: Boolean,
		val resendEnabled: Boolean,
		val resendInterval: StringResource,
		val dialog: Dialog?,
	) : EmailVerificationCodeScreenState {
		public enum class Dialog {
			VerifyFailed
		}
	}

	@Parcelize
	public data object Verifying : EmailVerificationCodeScreenState

	@Parcelize
	public data object AlreadyVerified : EmailVerificationCodeScreenState
}
