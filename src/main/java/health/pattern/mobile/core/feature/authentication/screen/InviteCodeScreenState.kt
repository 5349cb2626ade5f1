/*
 * Holds the invite-code screen's entered code, optional error message, checking flag and submit
 * flag as an immutable value that Android can save and restore through a Parcel; the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, with booleans
 * stored as 1 or 0 ints.
 */
package health.pattern.mobile.core.feature.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class InviteCodeScreenState(
    val inviteCode: String,
    val error: StringResource?,
    val checking: Boolean,
    val submitEnabled: Boolean
) : AuthenticationScreenState {
    constructor(parcel: Parcel) : this(
        inviteCode = parcel.readString()!!,
        error = parcel.readSerializable() as StringResource?,
        checking = parcel.readInt() != 0,
        submitEnabled = parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inviteCode)
        parcel.writeSerializable(error)
        parcel.writeInt(if (checking) 1 else 0)
        parcel.writeInt(if (submitEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InviteCodeScreenState> {
            override fun createFromParcel(parcel: Parcel): InviteCodeScreenState = InviteCodeScreenState(parcel)
            override fun newArray(size: Int): Array<InviteCodeScreenState?> = arrayOfNulls(size)
        }
    }
}
