/*
 * Describes one daily recurring event in one of four shapes: a day part alone, a start time alone,
 * a start and end time, or a start time with a duration. It is made Parcelable by hand.
 * writeToParcel and createFromParcel must handle the fields in the same order: day part, start
 * time, end time, then a presence flag for the duration.
 */
package com.dranelio.pattern.model.schedule

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import org.threeten.bp.LocalTime

data class DailyRepeatingEvent(
        override val dayPart: ServerEnum<RoutineDayPart>?,
        override val startTime: LocalTime?,
        override val endTime: LocalTime?,
        override val duration: Long?
) : health.pattern.mobile.core.model.schedule.DailyRepeatingEvent, Parcelable {

    /**
     * Each secondary constructor fills exactly one shape and sets every other field to null.
     */
    constructor(dayPart: RoutineDayPart)
            : this(ServerEnum.wrap(dayPart), startTime = null, endTime = null, duration = null)

    constructor(startTime: LocalTime)
            : this(dayPart = null, startTime = startTime, endTime = null, duration = null)

    constructor(startTime: LocalTime, endTime: LocalTime)
            : this(dayPart = null, startTime = startTime, endTime = endTime, duration = null)

    constructor(startTime: LocalTime, duration: Long)
            : this(dayPart = null, startTime = startTime, endTime = null, duration = duration)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(dayPart, flags)
        // LocalTime is written with Java serialization, so a null start or end time is written and
        // read back as null.
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        // Duration is a nullable Long, so a flag comes first. For example, a duration of 30 writes
        // 1 and then 30, while null writes only 0.
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(duration)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DailyRepeatingEvent> = object : Parcelable.Creator<DailyRepeatingEvent> {
            // The reads mirror writeToParcel step by step. Schedule calls this directly to read
            // events that were written inline.
            override fun createFromParcel(source: Parcel) = DailyRepeatingEvent(
                    source.readParcelable(DailyRepeatingEvent::class.java.classLoader),
                    startTime = source.readSerializable() as LocalTime?,
                    endTime = source.readSerializable() as LocalTime?,
                    duration = if (source.readInt() == 0) null else source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<DailyRepeatingEvent?>(size)
        }

    }
}
