/*
 * Models a contact identified by phone number and relationship rather than by a linked user, so
 * its user link and picture are always null. Its subtitle is derived from the relationship. It is
 * parceled field by field, and CREATOR reads the fields back in the order writeToParcel writes
 * them.
 */
package com.dranelio.pattern.model.contacts

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.StringResource

data class ExternalContact(
    val uuid: String,
    val href: String,
    override val name: String,
    val phoneNumber: String,
    val relationship: ServerEnum<Relationship>,
) : Contact {
    /**
     * When the relationship has no known value, knownOrNull gives null and the subtitle falls back
     * to relationship_unknown. JsonIgnore keeps this computed getter, and the two null getters
     * below, out of JSON output.
     */
    @get:JsonIgnore
    override val subtitle: StringResource
        get() = StringResource.forId(relationship.knownOrNull?.userFacingString ?: R.string.relationship_unknown)

    /**
     * Typed Nothing? so that the only value it can ever hold is null.
     */
    @get:JsonIgnore
    override val userLink: Nothing? = null

    @get:JsonIgnore
    override val userPicture: Nothing? = null

    enum class Relationship : Displayable {
        primaryCarePhysician,
        pharmacist,
        specialist,
        studyTeam,
        caregiver,
        spouse,
        friend,
        other;

        override val userFacingString: Int
            get() = when (this) {
                primaryCarePhysician -> R.string.relationship_primary_care_physician
                pharmacist -> R.string.relationship_pharmacist
                specialist -> R.string.relationship_specialist
                studyTeam -> R.string.relationship_study_team
                caregiver -> R.string.relationship_caregiver
                spouse -> R.string.relationship_spouse
                friend -> R.string.relationship_friend
                other -> R.string.relationship_other
            }
    }

    companion object CREATOR : Parcelable.Creator<ExternalContact> {
        /**
         * Fields are read as uuid, href, name, phoneNumber, then relationship, the same order
         * writeToParcel uses. Each read is asserted non-null, and relationship is restored as a
         * Parcelable using this class's loader.
         */
        override fun createFromParcel(parcel: Parcel): ExternalContact {
            return ExternalContact(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(ExternalContact::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ExternalContact?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(href)
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        // Written last to match the reader, which expects relationship as the final field.
        parcel.writeParcelable(relationship, flags)
    }
}
