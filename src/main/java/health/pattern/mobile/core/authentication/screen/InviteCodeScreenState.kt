/*
 * Immutable state for the invite code screen that can be saved and restored through an Android
 * Parcel, where the constructor reads fields back in exactly the order writeToParcel writes them.
 */
package health.pattern.mobile.core.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable

data class InviteCodeScreenState(
    val inviteCode: String,
    val error: StringResource?,
    val checking: Boolean,
    val submitEnabled: Boolean,
) : AuthenticationScreenState, Parcelable {
    /**
     * Reading order must mirror writeToParcel: the code string, the serializable error, then the
     * two flags, where any nonzero int means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as StringResource?,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inviteCode)
        parcel.writeSerializable(error as Serializable?)
        // Booleans are written as 1 or 0 so the constructor's != 0 check gives back the same
        // values.
        parcel.writeInt(if (checking) 1 else 0)
        parcel.writeInt(if (submitEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteCodeScreenState> {
        override fun createFromParcel(parcel: Parcel): InviteCodeScreenState {
            return InviteCodeScreenState(parcel)
        }

        override fun newArray(size: Int): Array<InviteCodeScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
