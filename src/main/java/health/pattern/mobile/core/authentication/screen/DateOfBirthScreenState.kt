/*
 * Holds the UI state of the date-of-birth sign-in step and flattens it into an Android Parcel one
 * field at a time. The write order must match the read order in Creator.createFromParcel, and
 * CREATOR exposes that reader to the framework.
 */
package health.pattern.mobile.core.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable
import org.threeten.bp.LocalDate

data class DateOfBirthScreenState(
    val mode: Mode,
    val logoPath: String?,
    val inviteMessage: StringResource,
    val dateOfBirthText: StringResource,
    val dateOfBirthValue: LocalDate?,
    val error: StringResource?,
    val confirmTitle: StringResource,
    val confirmEnabled: Boolean,
) : AuthenticationScreenState, Parcelable {
    enum class Mode {
        DateOfBirthEntry,
        Checking,
        AccountLocked,
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.apply {
            // Mode is stored by constant name, so renaming a constant makes Mode.valueOf throw
            // when restoring an older parcel.
            writeString(mode.name)
            writeString(logoPath)
            // Each StringResource must also be Serializable, or this cast throws
            // ClassCastException.
            writeSerializable(inviteMessage as Serializable)
            writeSerializable(dateOfBirthText as Serializable)
            writeSerializable(dateOfBirthValue)
            writeSerializable(error as Serializable?)
            writeSerializable(confirmTitle as Serializable)
            // The Boolean becomes 1 or 0, and any nonzero value reads back as true.
            writeInt(if (confirmEnabled) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<DateOfBirthScreenState> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): DateOfBirthScreenState =
            DateOfBirthScreenState(
                Mode.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readSerializable() as StringResource,
                parcel.readSerializable() as StringResource,
                parcel.readSerializable() as LocalDate?,
                parcel.readSerializable() as StringResource?,
                parcel.readSerializable() as StringResource,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<DateOfBirthScreenState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateOfBirthScreenState> = Creator()
    }
}
