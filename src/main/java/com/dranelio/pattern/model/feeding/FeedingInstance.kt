/*
 * Holds one feeding entry and makes it an Android Parcelable, so it can be flattened into a Parcel
 * and rebuilt from one. writeToParcel writes the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in exactly that order. Any added field must be written
 * and read at the same position, or every later value is misread.
 */
package com.dranelio.pattern.model.feeding

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.feeding.FeedingType

data class FeedingInstance(
        val uuid: String,
        val status: ServerEnum<UserFeeding.Status>,
        override val type: ServerEnum<FeedingType>,
        override val amount: Double,
        val calories: Double,
        val tubeFlushAmount: Double,
        val duration: Long?,
        val notes: String?
) : health.pattern.mobile.core.model.feeding.FeedingInstance, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(uuid)
        writeParcelable(status, flags)
        writeParcelable(type, flags)
        writeDouble(amount)
        writeDouble(calories)
        writeDouble(tubeFlushAmount)
        // Presence flag followed by the value for the nullable duration
        duration.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(it)
            }
        }
        writeString(notes)
        // run returns its last expression, so the explicit Unit keeps the expression body matching
        // the Unit return type of the override.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<FeedingInstance> {
        override fun createFromParcel(parcel: Parcel): FeedingInstance = parcel.run {
            // Arguments are read in write order. The !! calls throw if uuid, status or type come
            // back null. A duration flag of 0 gives null without reading a long.
            FeedingInstance(
                    readString()!!,
                    readParcelable(FeedingInstance::class.java.classLoader)!!,
                    readParcelable(FeedingInstance::class.java.classLoader)!!,
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    if (readInt() == 0) null else readLong(),
                    readString())
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<FeedingInstance?> = arrayOfNulls(size)
    }
}
