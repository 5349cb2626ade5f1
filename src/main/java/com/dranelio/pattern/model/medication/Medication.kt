/*
 * Holds one medication record as an immutable value that implements the core medication interface
 * and can be passed between Android components as a Parcelable. writeToParcel flattens the fields
 * in a fixed order, and the CREATOR companion rebuilds them by reading in that same order. Any
 * field that is added, removed or reordered must therefore change on both sides together.
 */
package com.dranelio.pattern.model.medication

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape

data class Medication(override val href: String,
                      override val rxcui: String,
                      override val groupRxcui: String?,
                      override val strength: String?,
                      override val rxtDoseForm: String?,
                      override val hsDoseForm: @JvmSuppressWildcards ServerEnum<HsDoseForm>?,
                      override val name: String?,
                      override val fullName: String?,
                      override val displayName: String?,
                      override val pillColor: @JvmSuppressWildcards ServerEnum<PillColor>?,
                      override val pillShape: @JvmSuppressWildcards ServerEnum<PillShape>?)
    : health.pattern.mobile.core.model.medication.Medication, Parcelable {

    override fun describeContents() = 0

    /**
     * Strings go through writeString and the three server enums through writeParcelable, which
     * also records null, so each nullable field comes back as null after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(rxcui)
        parcel.writeString(groupRxcui)
        parcel.writeString(strength)
        parcel.writeString(rxtDoseForm)
        parcel.writeParcelable(hsDoseForm, flags)
        parcel.writeString(name)
        parcel.writeString(fullName)
        parcel.writeString(displayName)
        parcel.writeParcelable(pillColor, flags)
        parcel.writeParcelable(pillShape, flags)
    }

    companion object CREATOR : Parcelable.Creator<Medication> {
        /**
         * href and rxcui are read with !! because the constructor requires them non-null, and
         * writeToParcel writes them only from non-null properties; the enums load with this
         * class's class loader.
         */
        override fun createFromParcel(parcel: Parcel) = Medication(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Medication::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Medication::class.java.classLoader),
                parcel.readParcelable(Medication::class.java.classLoader))

        /**
         * Gives Android a sized array of nulls for unparcelling Medication arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<Medication?>(size)
    }
}
