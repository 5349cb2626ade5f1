/*
 * Common type for authentication screen states; being Parcelable, each can be written to a Parcel.
 */
package health.pattern.mobile.core.authentication.screen

import android.os.Parcelable

interface AuthenticationScreenState : Parcelable
