/*
 * Root parcelable type that every email verification screen state implements.
 */
package health.pattern.mobile.core.email.screen

import android.os.Parcelable

sealed interface EmailAddressVerificationScreenState : Parcelable
