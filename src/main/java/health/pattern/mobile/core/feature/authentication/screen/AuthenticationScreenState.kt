/*
 * Marks state of authentication screens, which Android can save and restore as a Parcelable.
 */
package health.pattern.mobile.core.feature.authentication.screen

import android.os.Parcelable

interface AuthenticationScreenState : Parcelable
