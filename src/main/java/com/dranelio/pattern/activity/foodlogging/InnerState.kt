/*
 * Holds a food-log screen's editing and dirty flags, its food log and whether date entry is
 * allowed, and writes and rebuilds them through a Parcel.
 */
package com.dranelio.pattern.activity.foodlogging

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.foodlogging.FoodLog

internal data class InnerState(var editing: Boolean, var dirty: Boolean, var foodLog: FoodLog, val allowDateEntry: Boolean): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in a fixed order that createFromParcel must read back identically, with
     * booleans stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (editing) 1 else 0)
        parcel.writeInt(if (dirty) 1 else 0)
        foodLog.writeToParcel(parcel, flags)
        parcel.writeInt(if (allowDateEntry) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<InnerState> {

        /**
         * Any nonzero int reads as true. The food log is read in the middle, so FoodLog's own read
         * must consume exactly what it wrote.
         */
        override fun createFromParcel(parcel: Parcel): InnerState {
            return InnerState(
                editing = parcel.readInt() != 0,
                dirty = parcel.readInt() != 0,
                foodLog = FoodLog.CREATOR.createFromParcel(parcel),
                allowDateEntry = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<InnerState?> {
            return arrayOfNulls(size)
        }
    }
}
