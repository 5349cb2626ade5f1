/*
 * Models a user's ad hoc chat, either a support group or a chat among the listed users. The Chat
 * display fields are derived from the users list and the supportGroupChat flag, and JsonIgnore
 * leaves those derived fields out of JSON mapping. Parcel writing and reading must follow the same
 * order, including the nested message and subscription and a counted list of Links.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.util.StringUtils
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.parcelableCreator

data class UserAdHocChat(val href: String,
                    override val uuid: String,
                    override val useAliases: Boolean,
                    val supportGroupChat: Boolean,
                    override val latestMessage: AdHocChatMessage?,
                    override val subscription: UserAdHocChatSubscription?,
                    val users: List<Link>) : Chat {

    @get:JsonIgnore override val profileColor = ColorResource.forId(R.color.chatAvatarAdHocBackground)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<UserAdHocChat> {
            override fun createFromParcel(source: Parcel) = UserAdHocChat(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    if (source.readInt() != 0) AdHocChatMessage.CREATOR.createFromParcel(source) else null,
                    if (source.readInt() != 0) UserAdHocChatSubscription.CREATOR.createFromParcel(source) else null,
                    (0 until source.readInt()).map { parcelableCreator<Link>().createFromParcel(source) })
            override fun newArray(size: Int) = arrayOfNulls<UserAdHocChat?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(uuid)
        dest.writeInt(if (useAliases) 1 else 0)
        dest.writeInt(if (supportGroupChat) 1 else 0)
        if (latestMessage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            latestMessage.writeToParcel(dest, flags)
        }
        if (subscription == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subscription.writeToParcel(dest, flags)
        }
        // The count must come first so createFromParcel knows how many Links to read.
        dest.writeInt(users.size)
        users.forEach { it.writeToParcel(dest, flags) }
    }

    /**
     * Group chats use a fixed string. Otherwise the name depends on the user count: ["Ann Lee"]
     * gives "Ann Lee", two users fill a format with their first names, and ["Ann Lee", "Bo Park",
     * "Cy"] gives "Ann, Bo, Cy".
     */
    @get:JsonIgnore override val displayName: StringResource
        get() {
            return if (supportGroupChat) {
                StringResource.forId(R.string.my_care_circle_chat)
            } else {
                when (users.size) {
                    0 -> StringResource.forString("")
                    1 -> StringResource.forString(users.first().title ?: "")
                    2 -> StringResource.forId(R.string.chat_name_two_users_format, getFirstName(users[0]), getFirstName(users[1]))
                    else -> StringResource.forString(users.map { getFirstName(it) }.joinToString(", "))
                }
            }
        }

    @get:JsonIgnore override val notificationName: StringResource
        get() = if (supportGroupChat) {
            StringResource.forId(R.string.support_group_chat_notification_name)
        } else {
            // Wraps displayName, so the user-count rules above also decide the notification text.
            StringResource.forId(R.string.ad_hoc_chat_notification_name_format, displayName)
        }

    /**
     * Only a one-user chat gets initials from its title, and every other chat yields null.
     */
    @get:JsonIgnore override val initials: String?
        get() = if (users.size == 1) StringUtils.getInitials(users.first().title, 3) else null

    @get:JsonIgnore override val welcomeMessage: Nothing? = null

    @get:JsonIgnore override val profileImage: AsyncImageResource?
        get() = if (supportGroupChat && users.size > 1) {
            AsyncImageResource.forDrawableId(R.drawable.group_chat)
        } else {
            null
        }

    @get:JsonIgnore override val isUnsubscribable: Boolean = false

    /**
     * Takes the first whitespace-separated token of the title, or "" when the title is null. A
     * title with leading whitespace also yields "", because split produces an empty first token.
     */
    @JsonIgnore fun getFirstName(user: Link): String {
        return user.title?.split("\\s+".toRegex())?.get(0) ?: ""
    }
}
