/*
 * Holds one ad hoc chat message and moves it across Android Parcels by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the thirteen fields in the same order and with the same
 * encodings, or every later field is read out of place. Visibility is derived from the server
 * status rather than stored.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.model.Link
import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class AdHocChatMessage(
        val href: String,
        override val uuid: String,
        override val createTime: Instant,
        override val updateTime: Instant,
        override val message: String?,
        val status: ServerEnum<Status>,
        override val user: Link?,
        override val imageUrl: String?,
        override val color: String?,
        override val media: String?,
        override val mediaType: String?,
        override val mediaThumb: String?,
        override val fromSystem: Boolean) : ChatMessage {

    enum class Status {
        approved,
        deleted
    }

    /**
     * JsonIgnore keeps this derived flag out of Jackson mapping, and the message counts as visible
     * only when its status matches approved.
     */
    @get:JsonIgnore override val isVisible: Boolean
        get() = status.matches(Status.approved)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AdHocChatMessage> {
            // href, uuid and status are non-null asserted, so a parcel holding null in those slots
            // throws here; user is read only after a non-zero presence flag.
            override fun createFromParcel(source: Parcel) = AdHocChatMessage(
                    source.readString()!!,
                    source.readString()!!,
                    source.readSerializable() as Instant,
                    source.readSerializable() as Instant,
                    source.readString(),
                    source.readParcelable<ServerEnum<Status>>(AdHocChatMessage::class.java.classLoader)!!,
                    if (source.readInt() != 0) parcelableCreator<Link>().createFromParcel(source) else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<AdHocChatMessage?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(uuid)
        dest.writeSerializable(createTime)
        dest.writeSerializable(updateTime)
        dest.writeString(message)
        dest.writeParcelable(status, flags)
        // Writes a 0/1 presence flag before the Link's own fields, matching the flag check in
        // createFromParcel.
        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user.writeToParcel(dest, flags)
        }
        dest.writeString(imageUrl)
        dest.writeString(color)
        dest.writeString(media)
        dest.writeString(mediaType)
        dest.writeString(mediaThumb)
        // Booleans travel as 1 or 0, and any non-zero int reads back as true.
        dest.writeInt(if (fromSystem) 1 else 0)
    }
}
