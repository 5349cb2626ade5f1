package com.dranelio.pattern.activity.feeding

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

data class FeedingSkipScreenState(
    val reasons: List<StringResource>,
    val otherReason: String?,
    val otherReasonError: StringResource?,
) : FeedingScreenState, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(reasons.size)

        for (reason in reasons) {
            dest.writeSerializable(reason)
        }

        dest.writeString(otherReason)
        dest.writeSerializable(otherReasonError)
    }

    class Creator : Parcelable.Creator<FeedingSkipScreenState> {
        override fun createFromParcel(source: Parcel): FeedingSkipScreenState {
            val reasonCount = source.readInt()
            val reasons: MutableList<StringResource> = mutableListOf()

            for (i in 0 until reasonCount) {
                reasons.add(source.readSerializable() as StringResource)
            }

            return FeedingSkipScreenState(
                reasons = reasons,
                otherReason = source.readString(),
                otherReasonError = source.readSerializable() as StringResource?,
            )
        }

        override fun newArray(size: Int): Array<FeedingSkipScreenState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
