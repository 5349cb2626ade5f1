/*
 * Holds whether notifications are enabled and whether they play sound. The two flags are parcelled
 * as ints, 1 for true and 0 for false, and Creator reads them back in the same order, treating any
 * nonzero value as true. DEFAULT turns both on.
 */
package com.dranelio.pattern.model.user

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettings(
    val enabled: Boolean,
    val playSound: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Enabled is written first, and createFromParcel relies on that order.
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(if (playSound) 1 else 0)
    }

    class Creator : Parcelable.Creator<NotificationSettings> {
        override fun createFromParcel(parcel: Parcel): NotificationSettings {
            return NotificationSettings(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<NotificationSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationSettings> = Creator()

        @JvmField
        val DEFAULT: NotificationSettings = NotificationSettings(true, true)
    }
}
