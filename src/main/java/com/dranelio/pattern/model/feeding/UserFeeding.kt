/*
 * Describes one scheduled feeding (status, start date, schedule, type, amount, calories, flush
 * amount, notes) and makes it Parcelable. writeToParcel and createFromParcel must keep the same
 * field order. The schedule is written inline by its own writeToParcel and read back by
 * Schedule.CREATOR at the same position. initial() supplies a filled-in default value to start
 * from.
 */
package com.dranelio.pattern.model.feeding

import android.os.Parcel
import android.os.Parcelable

import com.dranelio.pattern.model.schedule.Schedule

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType
import health.pattern.mobile.core.model.schedule.Freq

import kotlin.jvm.JvmStatic

import org.threeten.bp.LocalDate

data class UserFeeding(
        val href: String,
        val uuid: String,
        val status: ServerEnum<Status>,
        val startDate: LocalDate,
        val schedule: Schedule,
        val type: ServerEnum<FeedingType>,
        val amount: Double,
        val calories: Double,
        val tubeFlushAmount: Double,
        val notes: String?
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(href)
        writeString(uuid)
        writeParcelable(status, flags)
        // The LocalDate is stored as a Java Serializable, and createFromParcel casts it back to
        // LocalDate.
        writeSerializable(startDate)
        // This writes no class header, unlike writeParcelable, so the reader must call
        // Schedule.CREATOR directly at exactly this position.
        schedule.writeToParcel(parcel, flags)
        writeParcelable(type, flags)
        writeDouble(amount)
        writeDouble(calories)
        writeDouble(tubeFlushAmount)
        writeString(notes)
        Unit
    }

    enum class Status {
        active, completed, stopped, ignored
    }

    companion object CREATOR : Parcelable.Creator<UserFeeding> {

        /**
         * JvmStatic also exposes initial() as a static method on UserFeeding for Java callers. It
         * fills in empty strings, active status, today's date from the system clock, a daily
         * schedule with null optional parts, individual type, zero amounts and null notes.
         */
        @JvmStatic
        fun initial(): UserFeeding = UserFeeding(
                "",
                "",
                ServerEnum.wrap(Status.active),
                LocalDate.now(),
                Schedule(
                        "",
                        ServerEnum.wrap(Freq.DAILY),
                        null,
                        null,
                        null
                ),
                ServerEnum.wrap(FeedingType.individual),
                0.0,
                0.0,
                0.0,
                null)

        /**
         * Reads in write order. The !! calls throw on a null href, uuid, status or type.
         */
        override fun createFromParcel(parcel: Parcel): UserFeeding = parcel.run {
            UserFeeding(
                    readString()!!,
                    readString()!!,
                    readParcelable(UserFeeding::class.java.classLoader)!!,
                    readSerializable() as LocalDate,
                    Schedule.CREATOR.createFromParcel(parcel),
                    readParcelable(UserFeeding::class.java.classLoader)!!,
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readString())
        }

        override fun newArray(size: Int): Array<UserFeeding?> = arrayOfNulls(size)
    }

}
