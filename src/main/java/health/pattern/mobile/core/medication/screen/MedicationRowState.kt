/*
 * Holds the display data for one medication row and parcels it by hand. writeToParcel writes the
 * id as a string, then the icon, the optional color, the title and the optional subtitle as
 * serialized values. CREATOR reads these fields back in exactly that order. SectionState parcels
 * each of its rows through these two methods.
 */
package health.pattern.mobile.core.medication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

data class MedicationRowState(
    val id: String,
    val icon: ImageResource,
    val iconColor: ColorResource?,
    val title: StringResource,
    val subtitle: StringResource?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MedicationRowState> =
            object : Parcelable.Creator<MedicationRowState> {
                // The reads must follow the write order below; the !! relies on a non-null id
                // having been written, and the nullable casts accept null for a missing color or
                // subtitle.
                override fun createFromParcel(parcel: Parcel): MedicationRowState {
                    return MedicationRowState(
                        parcel.readString()!!,
                        parcel.readSerializable() as ImageResource,
                        parcel.readSerializable() as ColorResource?,
                        parcel.readSerializable() as StringResource,
                        parcel.readSerializable() as StringResource?,
                    )
                }

                override fun newArray(size: Int): Array<MedicationRowState?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(icon)
        // A null iconColor or subtitle is written as a null serialized value, which the creator
        // reads back as null.
        parcel.writeSerializable(iconColor)
        parcel.writeSerializable(title)
        parcel.writeSerializable(subtitle)
    }
}
