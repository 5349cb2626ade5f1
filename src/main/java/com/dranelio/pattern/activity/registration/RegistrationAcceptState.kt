/*
 * Carries an optional auth token and contact UUID, and makes them Parcelable so they can be passed
 * through an Intent or Bundle.
 */
package com.dranelio.pattern.activity.registration

import android.os.Parcel
import android.os.Parcelable

data class RegistrationAcceptState(
        val authToken: String?,
        val contactUuid: String?
): Parcelable {

    /**
     * Reads the two strings in the same order that writeToParcel writes them. Changing only one of
     * the two orders would swap the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authToken)
        parcel.writeString(contactUuid)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RegistrationAcceptState> {
        override fun createFromParcel(parcel: Parcel) = RegistrationAcceptState(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RegistrationAcceptState?>(size)
    }
}
