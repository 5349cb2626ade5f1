/*
 * Wraps a registration URL as a Parcelable so it can pass between Android components as a single
 * string.
 */
package com.dranelio.pattern.model.medicalRecordRegistration

import android.os.Parcel
import android.os.Parcelable

data class GreenlightRegistration(
    val medicalRecordRegistrationUrl: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GreenlightRegistration> = Creator()
    }

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(medicalRecordRegistrationUrl)
    }

    class Creator : Parcelable.Creator<GreenlightRegistration> {
        /**
         * The !! throws if the parcel holds null; writeToParcel writes this non-null field, so
         * read and write must keep the same order.
         */
        override fun createFromParcel(parcel: Parcel): GreenlightRegistration =
            GreenlightRegistration(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<GreenlightRegistration>(size)
    }
}
