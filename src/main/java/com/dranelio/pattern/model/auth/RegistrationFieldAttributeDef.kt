/*
 * Describes one registration field definition: its kind, name, labels, optional group, and its
 * required, hidden and form-visibility switches. It also carries that definition through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 * InviteCode depends on this, because it writes these entries back to back in its own parcel and
 * reads them with this CREATOR.
 */
package com.dranelio.pattern.model.auth

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.ServerEnum

data class RegistrationFieldAttributeDef(
    val type: ServerEnum<Type>,
    val name: String,
    val displayName: String,
    val groupName: String?,
    val groupDisplayName: String?,
    val required: Boolean,
    val hidden: Boolean,
    val showInForm: Boolean?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(type, flags)
        out.writeString(name)
        out.writeString(displayName)
        out.writeString(groupName)
        out.writeString(groupDisplayName)
        // required and hidden each take one int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        out.writeInt(if (required) 1 else 0)
        out.writeInt(if (hidden) 1 else 0)
        // A presence flag precedes the optional showInForm value.
        if (showInForm == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (showInForm) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationFieldAttributeDef> = object : Parcelable.Creator<RegistrationFieldAttributeDef> {
            override fun createFromParcel(parcel: Parcel): RegistrationFieldAttributeDef {
                // Reading follows the write order. For showInForm it reads the flag first and
                // reads a second int only when the flag is nonzero. So flag 0 gives null, and flag
                // 1 followed by 0 gives false, which keeps all three states distinct.
                return RegistrationFieldAttributeDef(
                    type = parcel.readParcelable(RegistrationFieldAttributeDef::class.java.classLoader)!!,
                    name = parcel.readString()!!,
                    displayName = parcel.readString()!!,
                    groupName = parcel.readString(),
                    groupDisplayName = parcel.readString(),
                    required = parcel.readInt() != 0,
                    hidden = parcel.readInt() != 0,
                    showInForm = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RegistrationFieldAttributeDef?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Type {
        registrationField,
        bool
    }
}
