/*
 * Mutable, parcelable record of the typed verification code and the instant a code was last sent;
 * the code defaults to empty and the instant to null.
 */
package health.pattern.mobile.core.feature.emailverification.controller

import android.os.Parcelable

import org.threeten.bp.Instant

@kotlinx.parcelize.Parcelize
public data class EmailAddressVerificationDataState(
    var verificationCode: String = "",
    var verificationCodeSent: Instant? = null,
) : Parcelable
