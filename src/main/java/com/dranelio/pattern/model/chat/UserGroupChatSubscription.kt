/*
 * Holds a user's subscription to one group chat and carries it across Android process boundaries.
 * writeToParcel writes each field in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant

data class UserGroupChatSubscription(
    val href: String,
    val uuid: String,
    override val lastMessageReadTime: Instant,
    val moderator: Boolean,
    override val unreadCount: Int?
) : ChatSubcription, Parcelable {
    /**
     * The read order here must match the write order in writeToParcel exactly, since a Parcel has
     * no field names; one mismatch shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<UserGroupChatSubscription> {
        override fun createFromParcel(parcel: Parcel): UserGroupChatSubscription {
            // Each non-null assertion on a string throws if a null was written. The nullable
            // unreadCount is read as a flag followed by an optional value.
            return UserGroupChatSubscription(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Instant,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserGroupChatSubscription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(uuid)
        parcel.writeSerializable(lastMessageReadTime)
        parcel.writeInt(if (moderator) 1 else 0)
        // A count of 5 writes 1 then 5, while null writes a lone 0, which the reader turns back
        // into null.
        unreadCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
