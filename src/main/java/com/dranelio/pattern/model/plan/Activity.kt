/*
 * Holds one plan activity, implementing the core Activity interface and Android Parcelable with a
 * hand-written parcel layout. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, because nothing in the parcel marks where a field begins. Nullable
 * fields and lists go through the private helpers at the end of the file, which prefix each value
 * with a 0/1 presence flag. Equality and hashing use only uuid, and the two derived properties are
 * hidden from JSON.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.schedule.Schedule
import com.dranelio.pattern.model.survey.ActivitySurvey
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.plan.ActivityCategory
import health.pattern.mobile.core.model.plan.ActivityType
import kotlinx.parcelize.parcelableCreator

data class Activity(
    override val uuid: String,
    override val description: String,
    override val category: ServerEnum<ActivityCategory>,
    override val type: ServerEnum<ActivityType>,
    val schedule: Schedule?,
    val adherence: List<Adherence>?,
    override val surveys: List<ActivitySurvey>?,
    override val params: ActivityParams?,
    val hidden: Boolean,
    val optional: Boolean,
    val adHoc: Boolean
) : health.pattern.mobile.core.model.plan.Activity, Parcelable {

    /**
     * The `!!` calls make a parcel without a uuid, description, category or type fail with a
     * NullPointerException instead of building a partial Activity.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Activity::class.java.classLoader)!!,
        parcel.readParcelable(Activity::class.java.classLoader)!!,
        readNullableParcelable(parcel) { Schedule.CREATOR.createFromParcel(it) },
        readNullableListParcelable(parcel) { Adherence.createFromParcel(it) },
        readNullableListParcelable(parcel) { parcelableCreator<ActivitySurvey>().createFromParcel(it) },
        readNullableParcelable(parcel) { ActivityParams.createFromParcel(it) },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Two activities with the same uuid are equal even when their schedule or flags differ, so a
     * set or map of them keeps only one version per uuid.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Activity

        if (uuid != other.uuid) return false

        return true
    }

    /**
     * This hashes only uuid, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    @get:JsonIgnore
    val imageResource: Int
        get() {
            // When type.knownOrNull is null, the green placeholder drawable is used instead of an
            // image chosen by type.
            val knownType = type.knownOrNull
            return if (knownType != null) knownType.getImageResource() else R.drawable.green_placeholder
        }

    /**
     * This is true only when both conditions hold: an ad hoc activity that also has a schedule
     * gives false.
     */
    @get:JsonIgnore
    val isPurelyAdHoc: Boolean
        get() = adHoc && schedule == null

    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0 and read back as `!= 0`.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(description)
        parcel.writeParcelable(category, flags)
        parcel.writeParcelable(type, flags)
        writeNullableParcelable(parcel, schedule, flags)
        writeNullableList(parcel, adherence, flags)
        writeNullableList(parcel, surveys, flags)
        writeNullableParcelable(parcel, params, flags)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeInt(if (adHoc) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(parcel: Parcel): Activity {
            return Activity(parcel)
        }

        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }

}

// Nullable values are stored as a presence flag (0 or 1) followed by the value itself.
private inline fun <T> readNullableParcelable(parcel: Parcel, read: (Parcel) -> T): T? =
    if (parcel.readInt() == 0) null else read(parcel)

// Nullable lists are stored as a presence flag, then the size, then each element.
private inline fun <T> readNullableListParcelable(parcel: Parcel, read: (Parcel) -> T): List<T>? {
    // A flag of 0 returns null without reading a size. Flag 1 with size 2 reads two elements, and
    // flag 1 with size 0 gives an empty list, which stays distinct from null.
    if (parcel.readInt() == 0) return null
    val size = parcel.readInt()
    val list = ArrayList<T>(size)
    for (i in 0 until size) {
        list.add(read(parcel))
    }
    return list
}

private fun writeNullableParcelable(parcel: Parcel, value: Parcelable?, flags: Int) {
    if (value == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        value.writeToParcel(parcel, flags)
    }
}

/**
 * No class name is written for the elements, so the reader must know their type; the constructor
 * reads adherence entries with Adherence and surveys with the ActivitySurvey creator.
 */
private fun writeNullableList(parcel: Parcel, list: List<Parcelable>?, flags: Int) {
    if (list == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        parcel.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(parcel, flags)
        }
    }
}
