/*
 * Holds a chat subscription's href, uuid, last-read time and unread count, and carries them across
 * an Android Parcel by hand. writeToParcel writes the four fields in a fixed order, and CREATOR
 * reads them back in that same order.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable

import org.threeten.bp.Instant

data class UserAdHocChatSubscription(
    val href: String,
    val uuid: String,
    override val lastMessageReadTime: Instant,
    override val unreadCount: Int
) : ChatSubcription {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. If one field moves,
     * every field read after it gets the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(uuid)
        // Instant goes through Java serialization, so the reader has to cast readSerializable back
        // to Instant.
        out.writeSerializable(lastMessageReadTime)
        out.writeInt(unreadCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAdHocChatSubscription> =
            object : Parcelable.Creator<UserAdHocChatSubscription> {
                override fun createFromParcel(source: Parcel): UserAdHocChatSubscription {
                    return UserAdHocChatSubscription(
                        href = source.readString()!!,
                        uuid = source.readString()!!,
                        lastMessageReadTime = source.readSerializable() as Instant,
                        unreadCount = source.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<UserAdHocChatSubscription?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
