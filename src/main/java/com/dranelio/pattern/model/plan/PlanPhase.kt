/*
 * Models a named plan phase with optional start and end dates, which answers whether a given day
 * falls inside it. Equality and hashing use the uuid alone. The three strings and two dates are
 * parcelled in a fixed order, and the private Parcel constructor reads them back in that same
 * order.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

data class PlanPhase constructor(
        override val uuid: String,
        override val name: String,
        override val displayName: String,
        override val startDate: LocalDate?,
        override val endDate: LocalDate?
) : health.pattern.mobile.core.model.plan.PlanPhase, Parcelable {

    /**
     * Only uuid is compared, so two phases with the same uuid but different names or dates count
     * as equal. hashCode uses the same field to stay consistent.
     */
    override fun equals(o: Any?): Boolean {

        if (this === o) {
            return true
        }
        if (javaClass != o?.javaClass) {
            return false
        }

        val planPhase = o as PlanPhase?

        return uuid == planPhase!!.uuid
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    /**
     * With no start date the result is always false, and with a start but no end the phase has no
     * upper limit. Both bounds are inclusive: a phase from day 1 to day 10 contains day 10 but not
     * day 11.
     */
    override fun containsDay(day: LocalDate): Boolean {
        startDate?.let { phaseBegin ->
            endDate?.let { phaseEnd ->
                return day in phaseBegin..phaseEnd
            } ?: run {
                return day >= phaseBegin
            }
        }
        return false
    }

    /** Required Parcelable stuff */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
    }

    companion object CREATOR : Parcelable.Creator<PlanPhase> {
        override fun createFromParcel(parcel: Parcel): PlanPhase {
            return PlanPhase(parcel)
        }

        override fun newArray(size: Int): Array<PlanPhase?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "PlanPhase(uuid=$uuid, name=$name, displayName=$displayName, startDate=$startDate, endDate=$endDate)"
    }

    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as LocalDate?,
            parcel.readSerializable() as LocalDate?
    )
}
