/*
 * Sealed parcelable root type that the code-entry and confirmation screen states implement.
 */
package health.pattern.mobile.core.feature.emailverification.screen

import android.os.Parcelable

public sealed interface EmailAddressVerificationScreenState : Parcelable
