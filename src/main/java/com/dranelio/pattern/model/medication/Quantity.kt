/*
 * Carries a medication amount as a JSON unit node plus a numeric value, and flattens it to and
 * from an Android Parcel so it can cross component boundaries.
 */
package com.dranelio.pattern.model.medication

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JsonNode

data class Quantity(
    val unit: JsonNode,
    override val value: Double
) : health.pattern.mobile.core.model.medication.Quantity, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The unit goes first and the value second, and createFromParcel reads them in that same
        // order, so changing either side alone misreads the parcel.
        writeValue(unit)
        writeDouble(value)
    }

    class Creator : Parcelable.Creator<Quantity> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Quantity(
                readValue(Quantity::class.java.classLoader) as JsonNode,
                readDouble()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Quantity>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quantity> = Creator()
    }
}
