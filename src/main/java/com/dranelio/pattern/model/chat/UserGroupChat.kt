/*
 * Describes a group chat and turns its server type into display values. Patient chats prefer their
 * linked group's title, logo and colours. Forum chats use their own name and a fixed drawable. The
 * Parcelable code is written by hand: each nullable object or Int field is preceded by an int
 * flag, where 0 means null and 1 means the value follows. Because of this, writeToParcel and
 * CREATOR must list the same fields in the same order.
 */
package com.dranelio.pattern.model.chat

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.forApiPath
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.group.GroupLink
import com.dranelio.pattern.util.StringUtils

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class UserGroupChat(
    val href: String,
    override val uuid: String,
    val type: ServerEnum<Type>,
    val createTime: Instant,
    val group: GroupLink?,
    val patient: Link?,
    val name: String?,
    override val welcomeMessage: String?,

    val `private`: Boolean,
    val moderated: Boolean,
    override val useAliases: Boolean,

    val submittedCount: Int?,

    override val latestMessage: GroupChatMessage?,
    override val subscription: UserGroupChatSubscription?
) : Chat {

    /**
     * The constants are lowercase. The type field wraps them in a ServerEnum, so the getters below
     * test them with matches rather than ==.
     */
    enum class Type {
        forum,
        patient
    }

    @get:JsonIgnore
    override val displayName: StringResource
        get() {
            // Example: a patient chat whose group title is "Ward 4" shows "Ward 4" even when name
            // is set. A forum chat with a null name shows an empty string.
            if (type.matches(Type.patient) && group?.title != null) {
                return StringResource.Companion.forString(group.title)
            }
            return StringResource.Companion.forString(name ?: "")
        }

    @get:JsonIgnore
    override val notificationName: StringResource
        get() = displayName


    /**
     * This uses name, not the group title that displayName can pick, so a patient chat's initials
     * may not match its shown title.
     */
    @get:JsonIgnore
    override val initials: String
        get() = StringUtils.getInitials(name, 3)

    @get:JsonIgnore
    override val profileImage: AsyncImageResource
        get() {
            // forApiPath is an extension imported from the project. Any chat that is not a patient
            // chat with a group logo falls back to the bundled group_chat drawable.
            return if (type.matches(Type.patient) && group?.circleLogo != null) {
                AsyncImageResource.Companion.forApiPath(group.circleLogo)
            } else {
                AsyncImageResource.Companion.forDrawableId(R.drawable.group_chat)
            }
        }

    @get:JsonIgnore
    override val profileColor: ColorResource
        get() {
            // There are three outcomes: a patient chat with a group logo, a patient chat without
            // one, and any forum chat.
            if (type.matches(Type.patient)) {
                if (group?.circleLogo != null) {
                    return ColorResource.Companion.forId(R.color.color_on_primary_surface_emphasis_high)
                } else {
                    return ColorResource.Companion.forId(R.color.chatAvatarPatientBackground)
                }
            } else {
                return ColorResource.Companion.forId(R.color.chatAvatarGroupBackground)
            }
        }

    /**
     * Only forum chats report that they can be unsubscribed; patient chats always return false.
     */
    @get:JsonIgnore
    override val isUnsubscribable: Boolean
        get() = type.matches(Type.forum)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(uuid)
        // The type is written as a Parcelable and read back using UserGroupChat's class loader.
        out.writeParcelable(type, flags)
        out.writeSerializable(createTime)
        // The 0/1 presence flag comes first, and the object's own fields follow only when the flag
        // is 1.
        if (group == null) out.writeInt(0) else {
            out.writeInt(1)
            group.writeToParcel(out, flags)
        }
        if (patient == null) out.writeInt(0) else {
            out.writeInt(1)
            patient.writeToParcel(out, flags)
        }
        out.writeString(name)
        out.writeString(welcomeMessage)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (`private`) 1 else 0)
        out.writeInt(if (moderated) 1 else 0)
        out.writeInt(if (useAliases) 1 else 0)
        // Example: a null count writes a single 0, while a count of 5 writes 1 and then 5.
        if (submittedCount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(submittedCount)
        }
        if (latestMessage == null) out.writeInt(0) else {
            out.writeInt(1)
            latestMessage.writeToParcel(out, flags)
        }
        if (subscription == null) out.writeInt(0) else {
            out.writeInt(1)
            subscription.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserGroupChat> = object : Parcelable.Creator<UserGroupChat> {
            override fun createFromParcel(source: Parcel): UserGroupChat {
                // Kotlin evaluates named arguments in the order they appear at the call site. That
                // is why the listing order here is the parcel's read order.
                return UserGroupChat(
                    href = source.readString()!!,
                    uuid = source.readString()!!,
                    type = source.readParcelable(UserGroupChat::class.java.classLoader)!!,
                    createTime = source.readSerializable() as Instant,
                    group = if (source.readInt() == 0) null else parcelableCreator<GroupLink>().createFromParcel(source),
                    patient = if (source.readInt() == 0) null else parcelableCreator<Link>().createFromParcel(source),
                    name = source.readString(),
                    welcomeMessage = source.readString(),
                    `private` = source.readInt() != 0,
                    moderated = source.readInt() != 0,
                    useAliases = source.readInt() != 0,
                    submittedCount = if (source.readInt() == 0) null else source.readInt(),
                    latestMessage = if (source.readInt() == 0) null else parcelableCreator<GroupChatMessage>().createFromParcel(source),
                    subscription = if (source.readInt() == 0) null else UserGroupChatSubscription.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<UserGroupChat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
