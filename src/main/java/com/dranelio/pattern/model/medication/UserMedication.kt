/*
 * Holds a user's medication entry, including status, source, frequency, an optional schedule, a
 * dose quantity and pill appearance, and serializes it to an Android Parcel field by field.
 * writeToParcel fixes the slot order, and the Creator reads the same slots back in that order,
 * handing nested objects to their own creators. Any field that is added or moved must change on
 * both sides together.
 */
package com.dranelio.pattern.model.medication

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.schedule.Schedule
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import kotlinx.parcelize.parcelableCreator

data class UserMedication(
    override val uuid: String,
    override val href: String,
    override val medicationLink: Link?,
    override val medication: Medication?,
    override val status: ServerEnum<UserMedicationStatus>,
    override val source: ServerEnum<UserMedicationSource>,
    override val sourceName: String?,
    override val frequency: ServerEnum<MedicationFrequency>,
    override val schedule: Schedule?,
    override val reason: String?,
    override val instructions: String?,
    override val quantity: Quantity?,
    override val pillColor: ServerEnum<PillColor>?,
    override val pillShape: ServerEnum<PillShape>?
) : health.pattern.mobile.core.model.medication.UserMedication, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(uuid)
        writeString(href)
        // Each nullable nested object is preceded by an int flag. A 0 means the object is absent
        // and nothing follows it, while a 1 means the object's own fields follow inline. The
        // Creator checks this flag before the link, medication, schedule and quantity.
        if (medicationLink == null) {
            writeInt(0)
        } else {
            writeInt(1)
            medicationLink.writeToParcel(this, flags)
        }
        if (medication == null) {
            writeInt(0)
        } else {
            writeInt(1)
            medication.writeToParcel(this, flags)
        }
        // writeParcelable records class information along with the data, so readParcelable can
        // rebuild the enum wrapper through the class loader. It also handles a null pillColor or
        // pillShape without a separate flag.
        writeParcelable(status, flags)
        writeParcelable(source, flags)
        writeString(sourceName)
        writeParcelable(frequency, flags)
        if (schedule == null) {
            writeInt(0)
        } else {
            writeInt(1)
            schedule.writeToParcel(this, flags)
        }
        writeString(reason)
        writeString(instructions)
        if (quantity == null) {
            writeInt(0)
        } else {
            writeInt(1)
            quantity.writeToParcel(this, flags)
        }
        writeParcelable(pillColor, flags)
        writeParcelable(pillShape, flags)
    }

    class Creator : Parcelable.Creator<UserMedication> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Kotlin evaluates the arguments left to right, so each read takes the next slot in
            // writeToParcel's order. For example, a missing schedule leaves flag 0, the Schedule
            // creator is skipped, and the next readString yields reason.
            UserMedication(
                readString()!!,
                readString()!!,
                if (readInt() == 0) null else parcelableCreator<Link>().createFromParcel(this),
                if (readInt() == 0) null else Medication.CREATOR.createFromParcel(this),
                readParcelable(UserMedication::class.java.classLoader),
                readParcelable(UserMedication::class.java.classLoader),
                readString(),
                readParcelable(UserMedication::class.java.classLoader),
                if (readInt() == 0) null else Schedule.CREATOR.createFromParcel(this),
                readString(),
                readString(),
                if (readInt() == 0) null else Quantity.CREATOR.createFromParcel(this),
                readParcelable(UserMedication::class.java.classLoader),
                readParcelable(UserMedication::class.java.classLoader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<UserMedication>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserMedication> = Creator()
    }
}
