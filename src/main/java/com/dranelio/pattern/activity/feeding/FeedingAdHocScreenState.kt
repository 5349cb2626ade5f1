/*
 * Holds the feeding type labels for the ad hoc screen and writes them to a parcel by hand: first
 * the count, then each label as a Serializable. Creator reads the values back in that same order,
 * so writeToParcel and createFromParcel must be changed together.
 */
package com.dranelio.pattern.activity.feeding

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class FeedingAdHocScreenState(
        val types: List<StringResource>
) : FeedingScreenState, Parcelable {

    class Creator : Parcelable.Creator<FeedingAdHocScreenState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FeedingAdHocScreenState {
            // The count written first decides how many values are read; for example, a count of 3
            // reads three Serializable entries.
            val size = parcel.readInt()
            val list: MutableList<Any?> = ArrayList(size)
            for (i in 0 until size) {
                list.add(parcel.readSerializable())
            }
            // The cast is unchecked, so an entry of the wrong type only shows up later, when that
            // element is used.
            return FeedingAdHocScreenState(list as List<StringResource>)
        }

        override fun newArray(size: Int): Array<FeedingAdHocScreenState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedingAdHocScreenState> = Creator()
    }

    override fun describeContents(): Int = 0

    @SuppressWarnings("SerializableAsBundle")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(types.size)
        types.forEach { parcel.writeSerializable(it) }
    }
}
