/*
 * Records one day's adherence: an optional level, a progress value and task counts, parcelled
 * field by field. The parcel constructor reads values in the same order writeToParcel writes them.
 * The date uses Java serialization, and the level uses writeParcelable, which stores a null
 * marker, so a missing level survives the round trip.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalDate

data class Adherence(
    val day: LocalDate,
    val adherence: ServerEnum<Level>?,
    val progress: Double,
    val totalTasks: Int,
    val completedTasks: Int,
    val refusedTasks: Int,
    val failedTasks: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as LocalDate,
        parcel.readParcelable(Adherence::class.java.classLoader),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(day)
        parcel.writeParcelable(adherence, flags)
        parcel.writeDouble(progress)
        parcel.writeInt(totalTasks)
        parcel.writeInt(completedTasks)
        parcel.writeInt(refusedTasks)
        parcel.writeInt(failedTasks)
    }

    enum class Level {
        high, medium, low
    }

    companion object CREATOR : Parcelable.Creator<Adherence> {
        override fun createFromParcel(parcel: Parcel): Adherence {
            return Adherence(parcel)
        }

        override fun newArray(size: Int): Array<Adherence?> {
            return arrayOfNulls(size)
        }
    }
}
