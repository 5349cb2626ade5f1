/*
 * Models a group chat and converts it to and from an Android Parcel by hand. writeToParcel writes
 * the fields in a fixed order, and createFromParcel reads them back in exactly that order. Adding,
 * removing or reordering a field therefore needs the same change on both sides. Each nullable
 * object and the count are written after an int flag, where 0 means absent and 1 means present.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.group.GroupLink
import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class GroupChat(
    val href: String,
    override val uuid: String,
    val type: ServerEnum<Type>,

    val createTime: Instant,

    val group: GroupLink?,
    val patient: Link?,

    override val name: String?,
    val welcomeMessage: String?,

    val private: Boolean,
    val moderated: Boolean,
    val useAliases: Boolean,

    val submittedCount: Int?,
    override val latestMessage: GroupChatMessage?,
    override val subscription: GroupChatSubscription?
) : health.pattern.mobile.core.model.chat.GroupChat, Parcelable {

    enum class Type {
        forum, patient
    }

    companion object CREATOR : Parcelable.Creator<GroupChat> {
        override fun createFromParcel(parcel: Parcel): GroupChat {
            // Each read mirrors a write in writeToParcel, step for step. href and uuid are read
            // with !!, so a parcel holding null for either throws NullPointerException.
            return GroupChat(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<ServerEnum<Type>>(
                    GroupChat::class.java.classLoader
                )!!,

                parcel.readSerializable() as Instant,

                if (parcel.readInt() == 0) null else parcelableCreator<GroupLink>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Link>().createFromParcel(parcel),

                parcel.readString(),
                parcel.readString(),

                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,

                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<GroupChatMessage>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<GroupChatSubscription>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GroupChat?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(uuid)
        // The reader loads this value with GroupChat's class loader, so the generic ServerEnum can
        // be rebuilt.
        dest.writeParcelable(type, flags)

        // Written as Serializable, so createFromParcel casts it back to Instant.
        dest.writeSerializable(createTime)

        // For example, a null group writes a single 0, and the reader then moves straight on to
        // the patient flag.
        if (group == null) dest.writeInt(0) else {
            dest.writeInt(1)
            group.writeToParcel(dest, flags)
        }

        if (patient == null) dest.writeInt(0) else {
            dest.writeInt(1)
            patient.writeToParcel(dest, flags)
        }

        dest.writeString(name)
        dest.writeString(welcomeMessage)

        // Booleans become 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (private) 1 else 0)
        dest.writeInt(if (moderated) 1 else 0)
        dest.writeInt(if (useAliases) 1 else 0)

        // A count of 5 is written as 1 then 5. The reader checks the flag before reading the
        // value.
        if (submittedCount == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(submittedCount) }
        if (latestMessage == null) dest.writeInt(0) else { dest.writeInt(1); latestMessage.writeToParcel(dest, flags) }
        if (subscription == null) dest.writeInt(0) else { dest.writeInt(1); subscription.writeToParcel(dest, flags) }
    }
}
