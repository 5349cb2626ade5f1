/*
 * Holds the in-progress values of a medication entry and lets the whole state pass through an
 * Android Parcel. writeToParcel writes each field in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must change together. Nullable numbers, enums and
 * the weekday set are each preceded by an int flag: 0 for null, 1 for present. Enums travel as
 * their names, and dose schedules are written one by one as Parcelables.
 */
package health.pattern.mobile.core.medication.controller

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.PillColor
import health.pattern.mobile.core.model.medication.PillShape
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import org.threeten.bp.LocalTime

/**
 * Every field is a var except doseSchedules, whose list reference is fixed but whose contents can
 * be changed in place.
 */
data class MedicationsDataState(
        var userMedication: UserMedication? = null,
        var medication: Medication? = null,
        var variation: Medication? = null,
        var dose: Int? = null,
        var frequency: MedicationFrequency? = null,
        var weekdays: Set<String>? = null,
        val doseSchedules: MutableList<DoseSchedule> = mutableListOf(),
        var instructions: String? = null,
        var reason: String? = null,
        var pillColor: PillColor? = null,
        var pillShape: PillShape? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch shifts every later
     * read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(MedicationsDataState::class.java.classLoader),
            parcel.readParcelable(MedicationsDataState::class.java.classLoader),
            parcel.readParcelable(MedicationsDataState::class.java.classLoader),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else MedicationFrequency.valueOf(parcel.readString()),
            if (parcel.readInt() == 0) null else mutableSetOf<String>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readString())
                }
            },
            mutableListOf<DoseSchedule>().apply {
                // There is no null flag here; the count is read directly, so an empty list
                // round-trips as count 0.
                repeat(parcel.readInt()) {
                    // readParcelable uses the class name stored by writeParcelable to pick the
                    // DayPart or Time creator, which needs the class loader.
                    add(parcel.readParcelable(MedicationsDataState::class.java.classLoader))
                }
            },
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else PillColor.valueOf(parcel.readString()),
            if (parcel.readInt() == 0) null else PillShape.valueOf(parcel.readString())
    )

    /**
     * A dose is given either as a routine day part or as a clock time; because the interface is
     * sealed, a when over it needs only these two cases.
     */
    sealed interface DoseSchedule : Parcelable {
        class DayPart(val dayPart: RoutineDayPart) : DoseSchedule {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(dayPart.name)
            }

            companion object CREATOR : Parcelable.Creator<DayPart> {
                /**
                 * The day part is restored by its enum name, so renaming a RoutineDayPart constant
                 * breaks parcels written under the old name.
                 */
                override fun createFromParcel(parcel: Parcel) = DayPart(RoutineDayPart.valueOf(parcel.readString()))
                override fun newArray(size: Int) = arrayOfNulls<DayPart>(size)
            }
        }

        class Time(val time: LocalTime) : DoseSchedule {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // LocalTime is stored through Java serialization and cast back on read.
                parcel.writeSerializable(time)
            }

            companion object CREATOR : Parcelable.Creator<Time> {
                override fun createFromParcel(parcel: Parcel) = Time(parcel.readSerializable() as LocalTime)
                override fun newArray(size: Int) = arrayOfNulls<Time>(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userMedication, flags)
        parcel.writeParcelable(medication, flags)
        parcel.writeParcelable(variation, flags)
        dose.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        frequency.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        weekdays.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach(parcel::writeString)
            }
        }
        parcel.writeInt(doseSchedules.size)
        doseSchedules.forEach { parcel.writeParcelable(it, flags) }
        // These two strings need no flag, because writeString and readString carry null
        // themselves.
        parcel.writeString(instructions)
        parcel.writeString(reason)
        pillColor.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        pillShape.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MedicationsDataState> {
        override fun createFromParcel(parcel: Parcel) = MedicationsDataState(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MedicationsDataState>(size)
    }
}
