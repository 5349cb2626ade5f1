/*
 * Holds four times of day and lets callers read them by Component or replace some of them, which
 * yields a new instance. It is Parcelable: it writes the four times as Serializable values in a
 * fixed order, and Creator reads them back in that same order. The companion provides CREATOR and
 * a default routine of 8:00, 12:00, 18:00 and 22:00.
 */
package com.dranelio.pattern.model.user

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import org.threeten.bp.LocalTime

data class DailyRoutine(
    val wakeTime: LocalTime,
    val lunchTime: LocalTime,
    val dinnerTime: LocalTime,
    val bedTime: LocalTime,
) : Parcelable {
    enum class Component {
        WakeTime,
        LunchTime,
        DinnerTime,
        BedTime,
        ;
    }

    /**
     * The map is rebuilt on each read and hidden from JSON, so it never becomes a serialized
     * property next to the four time fields.
     */
    @get:JsonIgnore
    val times: Map<Component, LocalTime>
        get() =
            mapOf(
                Component.WakeTime to wakeTime,
                Component.LunchTime to lunchTime,
                Component.DinnerTime to dinnerTime,
                Component.BedTime to bedTime,
            )

    @JsonIgnore
    fun getTime(component: Component): LocalTime {
        return when (component) {
            Component.WakeTime,
            -> wakeTime

            Component.LunchTime,
            -> lunchTime

            Component.DinnerTime,
            -> dinnerTime

            Component.BedTime,
            -> bedTime
        }
    }

    /**
     * Components absent from the map keep their current time, and the receiver is not changed. For
     * example, passing only LunchTime at 12:30 to the default routine gives 8:00, 12:30, 18:00 and
     * 22:00.
     */
    @JsonIgnore
    fun settingTimes(times: Map<Component, LocalTime>): DailyRoutine {
        var wake = wakeTime
        var lunch = lunchTime
        var dinner = dinnerTime
        var bed = bedTime
        for (component in times.keys) {
            val time = times[component]
            if (time != null) {
                when (component) {
                    Component.WakeTime -> wake = time

                    Component.LunchTime -> lunch = time

                    Component.DinnerTime -> dinner = time

                    Component.BedTime -> bed = time
                }
            }
        }
        return DailyRoutine(wake, lunch, dinner, bed)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // This write order must match the four reads in Creator.createFromParcel, which casts each
        // value back to LocalTime.
        out.writeSerializable(wakeTime)
        out.writeSerializable(lunchTime)
        out.writeSerializable(dinnerTime)
        out.writeSerializable(bedTime)
    }

    class Creator : Parcelable.Creator<DailyRoutine> {
        override fun createFromParcel(parcel: Parcel): DailyRoutine {
            return DailyRoutine(
                parcel.readSerializable() as LocalTime,
                parcel.readSerializable() as LocalTime,
                parcel.readSerializable() as LocalTime,
                parcel.readSerializable() as LocalTime,
            )
        }

        override fun newArray(size: Int): Array<DailyRoutine?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyRoutine> = Creator()

        @JvmStatic
        val defaultTimes =
            mapOf(
                Component.WakeTime to LocalTime.of(8, 0),
                Component.LunchTime to LocalTime.of(12, 0),
                Component.DinnerTime to LocalTime.of(18, 0),
                Component.BedTime to LocalTime.of(22, 0),
            )

        /**
         * This is initialized after defaultTimes because of declaration order, and the four !!
         * lookups succeed because every Component is a key there.
         */
        @JvmStatic
        val default: DailyRoutine =
            DailyRoutine(
                defaultTimes[Component.WakeTime]!!,
                defaultTimes[Component.LunchTime]!!,
                defaultTimes[Component.DinnerTime]!!,
                defaultTimes[Component.BedTime]!!,
            )
    }
}
