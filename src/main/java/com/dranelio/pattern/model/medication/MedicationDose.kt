/*
 * Carries a single dose as an immutable Parcelable that implements the core dose interface, adding
 * strength, reason and instructions as its own fields. writeToParcel and CREATOR must stay in step
 * field for field: the strings come first, then the optional quantity behind an int flag, then the
 * three server enums. Quantity is flattened inline by its own writeToParcel and CREATOR rather
 * than through writeParcelable.
 */
package com.dranelio.pattern.model.medication

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.HsDoseForm
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape

data class MedicationDose(override val rxcui: String,
                          override val displayName: String?,
                          val strength: String?,
                          val reason: String?,
                          val instructions: String?,
                          override val quantity: Quantity?,
                          override val hsDoseForm: @JvmSuppressWildcards ServerEnum<HsDoseForm>?,
                          override val pillColor: @JvmSuppressWildcards ServerEnum<PillColor>?,
                          override val pillShape: @JvmSuppressWildcards ServerEnum<PillShape>?)
    : health.pattern.mobile.core.model.medication.MedicationDose, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rxcui)
        parcel.writeString(displayName)
        parcel.writeString(strength)
        parcel.writeString(reason)
        parcel.writeString(instructions)
        // Presence flag, followed by the quantity itself when present
        quantity
                .let {
                    // For example, a null quantity writes 0 and nothing more, so the next value
                    // the reader sees is hsDoseForm.
                    parcel.writeInt(if (it != null) 1 else 0)
                    it
                }
                ?.writeToParcel(parcel, flags)

        parcel.writeParcelable(hsDoseForm, flags)
        parcel.writeParcelable(pillColor, flags)
        parcel.writeParcelable(pillShape, flags)
    }

    companion object CREATOR : Parcelable.Creator<MedicationDose> {
        /**
         * Reads the flag and, only on a non-zero value, lets Quantity.CREATOR consume the inline
         * quantity from the same parcel, so the read position must sit exactly where writeToParcel
         * put the flag, right after instructions.
         */
        override fun createFromParcel(parcel: Parcel) =
                MedicationDose(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt()
                                .takeIf { it != 0 }
                                ?.let { Quantity.CREATOR.createFromParcel(parcel) },
                        parcel.readParcelable(MedicationDose::class.java.classLoader),
                        parcel.readParcelable(MedicationDose::class.java.classLoader),
                        parcel.readParcelable(MedicationDose::class.java.classLoader))

        /**
         * Gives Android a sized array of nulls for MedicationDose arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<MedicationDose?>(size)
    }
}
