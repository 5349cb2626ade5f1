/*
 * State of the send-login-email screen, saved to and restored from an Android Parcel field by
 * field in the same order, with mode telling which step of the flow the screen is in.
 */
package health.pattern.mobile.core.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable

data class SendLoginEmailScreenState(
    val mode: Mode,
    val email: String,
    val error: StringResource?,
    val linkExpiration: StringResource?,
    val sendButtonTitle: StringResource,
) : AuthenticationScreenState, Parcelable {
    /**
     * Mode is stored by its name, so reordering the constants is harmless, but renaming one makes
     * valueOf throw when an older saved state is restored.
     */
    constructor(parcel: Parcel) : this(
        Mode.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readSerializable() as StringResource?,
        parcel.readSerializable() as StringResource?,
        parcel.readSerializable() as StringResource
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
        parcel.writeString(email)
        parcel.writeSerializable(error as Serializable?)
        parcel.writeSerializable(linkExpiration as Serializable?)
        // sendButtonTitle is non-null, unlike the two optional resources written before it, and
        // the constructor casts it to a non-nullable type.
        parcel.writeSerializable(sendButtonTitle as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Mode {
        EmailEntry,
        LoggedOut,
        Sending,
        EmailSent,
    }

    companion object CREATOR : Parcelable.Creator<SendLoginEmailScreenState> {
        override fun createFromParcel(parcel: Parcel): SendLoginEmailScreenState {
            return SendLoginEmailScreenState(parcel)
        }

        override fun newArray(size: Int): Array<SendLoginEmailScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
