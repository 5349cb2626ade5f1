/*
 * Holds eight optional on/off choices for which history sections a plan shows, and moves them
 * between components as an Android Parcel. writeToParcel and the Parcel constructor must walk the
 * fields in the same declared order, because the stream carries no field names and each read
 * relies on that order. Each field is written as a presence marker followed by its value, so null
 * stays distinct from false after a round trip.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable

data class PlanHistorySettings(
    override val showAbbottDailyActivity: Boolean?,
    override val showHeartRate: Boolean?,
    override val showSteps: Boolean?,
    override val showHRV: Boolean?,
    override val showSleep: Boolean?,
    override val showSleepTime: Boolean?,
    override val showSleepRegularityIndex: Boolean?,
    override val showWorkouts: Boolean?
) : health.pattern.mobile.core.model.plan.PlanHistorySettings, Parcelable {
    // Each field is a presence flag followed by the value when present
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    /**
     * Writes one or two ints per field. For example, showHeartRate = false gives 1 then 0, while
     * null gives a single 0 with no value int after it. The reader must therefore check the marker
     * before it reads a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (showAbbottDailyActivity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The value int is written only after a 1 marker. True maps to 1 and false to 0, which
            // matches the reader's != 0 test.
            parcel.writeInt(if (showAbbottDailyActivity == true) 1 else 0)
        }
        if (showHeartRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showHeartRate == true) 1 else 0)
        }
        if (showSteps == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showSteps == true) 1 else 0)
        }
        if (showHRV == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showHRV == true) 1 else 0)
        }
        if (showSleep == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showSleep == true) 1 else 0)
        }
        if (showSleepTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showSleepTime == true) 1 else 0)
        }
        if (showSleepRegularityIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showSleepRegularityIndex == true) 1 else 0)
        }
        if (showWorkouts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showWorkouts == true) 1 else 0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. newArray returns an array of
     * the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PlanHistorySettings> {
        override fun createFromParcel(parcel: Parcel): PlanHistorySettings {
            return PlanHistorySettings(parcel)
        }

        override fun newArray(size: Int): Array<PlanHistorySettings?> {
            return arrayOfNulls(size)
        }
    }
}
