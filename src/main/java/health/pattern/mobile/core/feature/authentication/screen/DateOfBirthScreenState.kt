/*
 * Holds what the date-of-birth authentication screen shows and lets Android save it in a Parcel.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two must change together. The StringResource fields and the LocalDate
 * are written as Serializable, so the casts throw if a value is not Serializable at runtime.
 */
package health.pattern.mobile.core.feature.authentication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable
import org.threeten.bp.LocalDate

data class DateOfBirthScreenState (
        val mode: Mode,
        val logoPath: String?,
        val inviteMessage: StringResource,
        val dateOfBirthText: StringResource,
        val dateOfBirthValue: LocalDate?,
        val error: StringResource?,
        val confirmTitle: StringResource,
        val confirmEnabled: Boolean
) : AuthenticationScreenState {

    enum class Mode {
        DateOfBirthEntry,
        Checking,
        AccountLocked
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Creator reads these back positionally, so any added or reordered field must be mirrored
     * there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeString(logoPath)
        dest.writeSerializable(inviteMessage as Serializable)
        dest.writeSerializable(dateOfBirthText as Serializable)
        dest.writeSerializable(dateOfBirthValue as Serializable?)
        dest.writeSerializable(error as Serializable?)
        dest.writeSerializable(confirmTitle as Serializable)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (confirmEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<DateOfBirthScreenState> {
        override fun createFromParcel(parcel: Parcel): DateOfBirthScreenState {
            // Mode travels by its name, so renaming an enum constant makes valueOf throw on older
            // parcels.
            return DateOfBirthScreenState(
                    mode = Mode.valueOf(parcel.readString()!!),
                    logoPath = parcel.readString(),
                    inviteMessage = parcel.readSerializable() as StringResource,
                    dateOfBirthText = parcel.readSerializable() as StringResource,
                    dateOfBirthValue = parcel.readSerializable() as LocalDate?,
                    error = parcel.readSerializable() as StringResource?,
                    confirmTitle = parcel.readSerializable() as StringResource,
                    confirmEnabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DateOfBirthScreenState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateOfBirthScreenState> = Creator()
    }
}
