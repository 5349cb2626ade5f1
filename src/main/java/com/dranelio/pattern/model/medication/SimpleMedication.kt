/*
 * Pairs an rxcui string with a display name and writes both to a Parcel. The Creator rebuilds the
 * object by reading the two strings back in the order they were written.
 */
package com.dranelio.pattern.model.medication

import android.os.Parcel
import android.os.Parcelable

data class SimpleMedication(
    val rxcui: String,
    val name: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(rxcui)
        writeString(name)
    }

    class Creator : Parcelable.Creator<SimpleMedication> {
        /**
         * Both reads use !!, so a null in either slot throws instead of producing an object.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SimpleMedication(
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SimpleMedication>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleMedication> = Creator()
    }
}
