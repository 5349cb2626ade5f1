/*
 * Holds a recurrence rule: a description, a frequency, the events of each day, a list of weekday
 * strings and an interval. It is parceled by hand. Events are not written as Parcelables but
 * inline through each event's own writeToParcel. Reading must therefore call
 * DailyRepeatingEvent.CREATOR in the same order, or every later field shifts.
 */
package com.dranelio.pattern.model.schedule

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.Freq

data class Schedule(
        override val description: String,
        override val freq: ServerEnum<Freq>?,
        override val events: List<DailyRepeatingEvent>?,
        override val byday: List<String>?,
        override val interval: Int?
) : health.pattern.mobile.core.model.schedule.Schedule, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeParcelable(freq, flags)

        // A flag keeps a null list apart from an empty one. For example, two events write 1, then
        // 2, then each event's fields, while null writes only 0.
        if (events == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(events.size)
            events.forEach { it.writeToParcel(dest, flags) }
        }

        dest.writeStringList(byday)

        if (interval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(interval)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(source: Parcel): Schedule {
                // Description is non-null, so a missing string throws here.
                val description = source.readString()!!
                val freq = source.readParcelable<ServerEnum<Freq>?>(Schedule::class.java.classLoader)

                var events: ArrayList<DailyRepeatingEvent>? = null
                if (source.readInt() != 0) {
                    val count = source.readInt()
                    // The list is sized to the count read just before. An empty list comes back
                    // empty, not null.
                    events = ArrayList(count)
                    for (i in 0 until count) {
                        val event = DailyRepeatingEvent.CREATOR.createFromParcel(source)
                        events.add(event)
                    }
                }

                // This reads back what writeStringList wrote, including null.
                val byday = source.createStringArrayList()

                // This uses the same flag-then-value pattern as the write of interval.
                val interval = if (source.readInt() == 0) null else source.readInt()

                return Schedule(description, freq, events, byday, interval)
            }

            override fun newArray(size: Int) = arrayOfNulls<Schedule?>(size)
        }

    }
}
