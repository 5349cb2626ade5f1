/*
 * Implements the core checklist entry as an Android Parcelable, writing id then description into a
 * Parcel and rebuilding an entry from them through CREATOR.
 */
package com.dranelio.pattern.model.checklist

import android.os.Parcel
import android.os.Parcelable

data class ChecklistEntry(
    override val id: String,
    override val description: String
): health.pattern.mobile.core.model.checklist.ChecklistEntry, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<ChecklistEntry> {
            // Reads the fields in the order writeToParcel wrote them; changing either order alone
            // would swap id and description.
            override fun createFromParcel(src: Parcel) = ChecklistEntry(
                id = src.readString()!!,
                description = src.readString()!!
            )

            override fun newArray(size: Int): Array<ChecklistEntry?> = arrayOfNulls(size)
        }
    }
}
