/*
 * Immutable state of the send-login-email screen that Android can save and restore through a
 * Parcel. mode is written by name and read back with Mode.valueOf, so renaming an enum constant
 * makes an earlier saved parcel throw on restore; the other fields are read in the same order they
 * are written.
 */
package health.pattern.mobile.core.feature.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class SendLoginEmailScreenState(
    val mode: Mode,
    val email: String,
    val error: StringResource?,
    val linkExpiration: StringResource?,
    val sendButtonTitle: StringResource,
) : AuthenticationScreenState {
    constructor(parcel: Parcel) : this(
        mode = parcel.readString()!!.let { Mode.valueOf(it) },
        email = parcel.readString()!!,
        error = parcel.readSerializable() as StringResource?,
        linkExpiration = parcel.readSerializable() as StringResource?,
        sendButtonTitle = parcel.readSerializable() as StringResource,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
        parcel.writeString(email)
        parcel.writeSerializable(error)
        parcel.writeSerializable(linkExpiration)
        parcel.writeSerializable(sendButtonTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The controller sets Sending while the request is in flight and EmailSent once it succeeds.
     */
    enum class Mode {
        EmailEntry,
        LoggedOut,
        Sending,
        EmailSent
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendLoginEmailScreenState> {
            override fun createFromParcel(parcel: Parcel): SendLoginEmailScreenState = SendLoginEmailScreenState(parcel)
            override fun newArray(size: Int): Array<SendLoginEmailScreenState?> = arrayOfNulls(size)
        }
    }
}
