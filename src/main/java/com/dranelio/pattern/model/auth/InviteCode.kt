/*
 * Holds an invite code from the server, carries it between Android components as a Parcelable, and
 * turns it into JSON through a shared mapping. writeToParcel writes every field in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order. The two must always change
 * together: an added, removed or reordered field on one side shifts every later read. Nested link,
 * configuration and field-definition values are written by their own writeToParcel and read back
 * with their matching creators, so this format depends on theirs.
 */
package com.dranelio.pattern.model.auth

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.group.GroupLink
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.auth.AuthStrategy
import health.pattern.mobile.core.model.auth.InviteCodeAction
import health.pattern.mobile.core.model.auth.InviteCodeType
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class InviteCode(
    override val href: String,
    override val code: String,
    override val type: ServerEnum<InviteCodeType>,
    override val expireTime: Instant?,
    override val groupLink: GroupLink?,
    val planLink: Link?,
    override val inviteCodeAction: ServerEnum<InviteCodeAction>?,
    override val authStrategy: ServerEnum<AuthStrategy>?,
    override val message: String?,
    val domainName: String?,
    override val allowGuest: Boolean,
    val registrationFieldConfiguration: RegistrationFieldConfiguration?,
    val customRegistrationFields: List<RegistrationFieldAttributeDef>?
) : health.pattern.mobile.core.model.auth.InviteCode, Parcelable {

    /**
     * Looks up the inviteCode mapping inside modelJsonMappings and passes this instance to the
     * mapper with it, so the JSON shape comes from that mapping.
     */
    override fun encodeToJson(mapper: JsonMapper): String =
        mapper.encodeToJson(this, with(modelJsonMappings) { inviteCode })

    override fun describeContents(): Int = 0

    // Nullable nested values are preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(code)
        out.writeParcelable(type, flags)
        // expireTime goes through Java serialization, so a null Instant is written as null and
        // read back as null without a separate presence flag.
        out.writeSerializable(expireTime)
        if (groupLink != null) {
            out.writeInt(1)
            // The group link's fields are written inline rather than through writeParcelable, so
            // the reader must call GroupLink's creator directly after the flag.
            groupLink.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        if (planLink != null) {
            out.writeInt(1)
            planLink.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeParcelable(inviteCodeAction, flags)
        out.writeParcelable(authStrategy, flags)
        out.writeString(message)
        out.writeString(domainName)
        // Booleans are stored as ints, 1 for true and 0 for false; on reading, any nonzero value
        // counts as true.
        out.writeInt(if (allowGuest) 1 else 0)
        if (registrationFieldConfiguration != null) {
            out.writeInt(1)
            registrationFieldConfiguration.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        // A non-null list is written as flag 1, then its size, then each element in order. An
        // empty list gives 1 then 0, which reads back as an empty list rather than null.
        if (customRegistrationFields != null) {
            out.writeInt(1)
            out.writeInt(customRegistrationFields.size)
            customRegistrationFields.forEach {
                it.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteCode> = object : Parcelable.Creator<InviteCode> {
            override fun createFromParcel(parcel: Parcel): InviteCode {
                // Reads fields in exactly the order writeToParcel wrote them. href, code and type
                // are required, so if the parcel holds null for any of them, the !! checks throw.
                return InviteCode(
                    href = parcel.readString()!!,
                    code = parcel.readString()!!,
                    type = parcel.readParcelable(InviteCode::class.java.classLoader)!!,
                    expireTime = parcel.readSerializable() as Instant?,
                    groupLink = if (parcel.readInt() != 0) parcelableCreator<GroupLink>().createFromParcel(parcel) else null,
                    planLink = if (parcel.readInt() != 0) parcelableCreator<Link>().createFromParcel(parcel) else null,
                    inviteCodeAction = parcel.readParcelable(InviteCode::class.java.classLoader),
                    authStrategy = parcel.readParcelable(InviteCode::class.java.classLoader),
                    message = parcel.readString(),
                    domainName = parcel.readString(),
                    allowGuest = parcel.readInt() != 0,
                    registrationFieldConfiguration = if (parcel.readInt() != 0) parcelableCreator<RegistrationFieldConfiguration>().createFromParcel(parcel) else null,
                    customRegistrationFields = if (parcel.readInt() != 0) {
                        // The size was written right after the presence flag. For example, flag 1
                        // followed by size 2 leads to two createFromParcel calls, each consuming
                        // one element's bytes in turn.
                        val size = parcel.readInt()
                        val list = ArrayList<RegistrationFieldAttributeDef>(size)
                        repeat(size) {
                            list.add(RegistrationFieldAttributeDef.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<InviteCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
