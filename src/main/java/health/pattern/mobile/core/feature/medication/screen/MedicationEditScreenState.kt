/*
 * Holds everything the medication edit screen shows and lets Android save and restore it through a
 * Parcel. The state includes each picker's open flag, its option list and its selected index, plus
 * dose schedule rows, free-text fields with their errors, an optional pill look, the edit mode and
 * the action flags. writeToParcel writes the fields in a fixed order, and the CREATOR reads them
 * back in exactly that order. Schedule rows go through writeParcelable with their own CREATORs,
 * while PillState is written inline behind a presence marker. Adding, removing or reordering a
 * field means changing the writer and the reader together.
 */
package health.pattern.mobile.core.feature.medication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalTime

/**
 * Each selected index is stored and parcelled as a plain int, and nothing in this class checks it
 * against the size of its value list. A null strengthValues or weekdaySelectedIndices is kept
 * apart from an empty collection when parcelled.
 */
data class MedicationEditScreenState(
    val name: StringResource,
    val strengthPickerExpanded: Boolean,
    val strengthValues: List<StringResource>?,
    val strengthSelectedIndex: Int,
    val dosePickerExpanded: Boolean,
    val doseValues: List<StringResource>,
    val doseSelectedIndex: Int,
    val frequencyPickerExpanded: Boolean,
    val frequencyValues: List<StringResource>,
    val frequencySelectedIndex: Int,
    val weekdayValues: List<StringResource>,
    val weekdaySelectedIndices: Set<Int>?,
    val scheduleValues: List<StringResource>,
    val doseSchedules: List<DoseScheduleState>,
    val instructions: String,
    val instructionsError: StringResource?,
    val reason: String,
    val reasonError: StringResource?,
    val pillState: PillState?,
    val editState: EditState,
    val canSave: Boolean,
    val canIgnore: Boolean,
    val canDiscontinue: Boolean,
    val canReactivate: Boolean
) : MedicationsScreenState {

    /**
     * This is a body property, not a constructor parameter, so it is left out of equals, copy and
     * the parcel, and it is always false for this screen.
     */
    override val showAddNewButton: Boolean = false

    /**
     * Rows are written with writeParcelable, which records the concrete class, so Time and DayPart
     * rows can be mixed in one list and each is rebuilt by its own CREATOR.
     */
    interface DoseScheduleState : Parcelable {
        data class Time(
            override val title: StringResource,
            val time: StringResource,
            val timeValue: LocalTime?
        ) : DoseScheduleState {

            /**
             * Returns 0 because no file descriptors are written.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The order here is title, time, timeValue, and createFromParcel must read in the
                // same order. writeSerializable accepts null, so a null timeValue comes back as
                // null.
                dest.writeSerializable(title)
                dest.writeSerializable(time)
                dest.writeSerializable(timeValue)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Time> = object : Parcelable.Creator<Time> {
                    // The casts match the written types, and a mismatch in order would fail here
                    // with a ClassCastException.
                    override fun createFromParcel(parcel: Parcel) = Time(
                        parcel.readSerializable() as StringResource,
                        parcel.readSerializable() as StringResource,
                        parcel.readSerializable() as LocalTime?
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Time>(size)
                }
            }
        }

        /**
         * Unlike Time, the displayed time is nullable here as well as the LocalTime value.
         */
        data class DayPart(
            override val title: StringResource,
            val pickerExpanded: Boolean,
            val pickerSelectedIndex: Int,
            val time: StringResource?,
            val timeValue: LocalTime?
        ) : DoseScheduleState {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeSerializable(title)
                // Booleans are stored as 1 or 0 ints and read back with != 0, so any nonzero int
                // means true.
                dest.writeInt(if (pickerExpanded) 1 else 0)
                dest.writeInt(pickerSelectedIndex)
                dest.writeSerializable(time)
                dest.writeSerializable(timeValue)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DayPart> = object : Parcelable.Creator<DayPart> {
                    override fun createFromParcel(parcel: Parcel) = DayPart(
                        parcel.readSerializable() as StringResource,
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readSerializable() as StringResource?,
                        parcel.readSerializable() as LocalTime?
                    )

                    override fun newArray(size: Int) = arrayOfNulls<DayPart>(size)
                }
            }
        }

        /**
         * The title is declared on the interface so a row can be labelled without checking which
         * variant it is.
         */
        val title: StringResource
    }

    data class PillState(
        val image: ImageResource,
        val color: ColorResource?,
        val colorPickerExpanded: Boolean,
        val colorValues: List<StringResource>,
        val colorSelectedIndex: Int,
        val shapePickerExpanded: Boolean,
        val shapeValues: List<StringResource>,
        val shapeSelectedIndex: Int
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(image)
            dest.writeSerializable(color)
            dest.writeInt(if (colorPickerExpanded) 1 else 0)
            // A list is written as its count followed by each item, and the reader repeats the
            // read that many times. For example, two colours write [2, a, b].
            dest.writeInt(colorValues.size)
            for (value in colorValues) {
                dest.writeSerializable(value)
            }
            dest.writeInt(colorSelectedIndex)
            dest.writeInt(if (shapePickerExpanded) 1 else 0)
            dest.writeInt(shapeValues.size)
            for (value in shapeValues) {
                dest.writeSerializable(value)
            }
            dest.writeInt(shapeSelectedIndex)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PillState> = object : Parcelable.Creator<PillState> {
                // The reads mirror writeToParcel field by field, and the lists are rebuilt as
                // mutable lists exposed through the List type.
                override fun createFromParcel(parcel: Parcel) = PillState(
                    parcel.readSerializable() as ImageResource,
                    parcel.readSerializable() as ColorResource?,
                    parcel.readInt() != 0,
                    mutableListOf<StringResource>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readSerializable() as StringResource)
                        }
                    },
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    mutableListOf<StringResource>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readSerializable() as StringResource)
                        }
                    },
                    parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<PillState>(size)
            }
        }
    }

    /**
     * This value is parcelled by name and restored with valueOf, which throws
     * IllegalArgumentException for a name that no longer exists, so renaming a constant affects
     * restoring.
     */
    enum class EditState {
        All,
        ScheduleOnly,
        None
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(name)
        dest.writeInt(if (strengthPickerExpanded) 1 else 0)
        // A null list writes a single 0. A list of two writes [1, 2, a, b]. An empty list writes
        // [1, 0] and is restored as an empty list, not null.
        strengthValues?.let { values ->
            dest.writeInt(1)
            dest.writeInt(values.size)
            for (value in values) {
                dest.writeSerializable(value)
            }
        } ?: dest.writeInt(0)
        dest.writeInt(strengthSelectedIndex)
        dest.writeInt(if (dosePickerExpanded) 1 else 0)
        dest.writeInt(doseValues.size)
        for (value in doseValues) {
            dest.writeSerializable(value)
        }
        dest.writeInt(doseSelectedIndex)
        dest.writeInt(if (frequencyPickerExpanded) 1 else 0)
        dest.writeInt(frequencyValues.size)
        for (value in frequencyValues) {
            dest.writeSerializable(value)
        }
        dest.writeInt(frequencySelectedIndex)
        dest.writeInt(weekdayValues.size)
        for (value in weekdayValues) {
            dest.writeSerializable(value)
        }
        // The set uses the same 1/0 marker scheme as strengthValues and writes its ints in
        // iteration order. The reader collects them into mutableSetOf, which keeps that order.
        weekdaySelectedIndices?.let { indices ->
            dest.writeInt(1)
            dest.writeInt(indices.size)
            for (value in indices) {
                dest.writeInt(value)
            }
        } ?: dest.writeInt(0)
        dest.writeInt(scheduleValues.size)
        for (value in scheduleValues) {
            dest.writeSerializable(value)
        }
        dest.writeInt(doseSchedules.size)
        for (value in doseSchedules) {
            // Each row is written with its class name so the reader can locate the right CREATOR.
            dest.writeParcelable(value, flags)
        }
        dest.writeString(instructions)
        dest.writeSerializable(instructionsError)
        dest.writeString(reason)
        dest.writeSerializable(reasonError)
        // PillState is written straight into this parcel without a class name, so the reader must
        // call PillState.CREATOR itself after seeing the marker.
        pillState?.let { state ->
            dest.writeInt(1)
            state.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // The enum is written as its name string rather than its ordinal.
        dest.writeString(editState.name)
        dest.writeInt(if (canSave) 1 else 0)
        dest.writeInt(if (canIgnore) 1 else 0)
        dest.writeInt(if (canDiscontinue) 1 else 0)
        dest.writeInt(if (canReactivate) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicationEditScreenState> = object : Parcelable.Creator<MedicationEditScreenState> {
            // The suppression covers the cast of the nullable row list to List<DoseScheduleState>
            // below.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = MedicationEditScreenState(
                parcel.readSerializable() as StringResource,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    mutableListOf<StringResource>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readSerializable() as StringResource)
                        }
                    }
                } else null,
                parcel.readInt(),
                parcel.readInt() != 0,
                mutableListOf<StringResource>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as StringResource)
                    }
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                mutableListOf<StringResource>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as StringResource)
                    }
                },
                parcel.readInt(),
                mutableListOf<StringResource>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as StringResource)
                    }
                },
                if (parcel.readInt() != 0) {
                    mutableSetOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    }
                } else null,
                mutableListOf<StringResource>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readSerializable() as StringResource)
                    }
                },
                mutableListOf<DoseScheduleState?>().apply {
                    repeat(parcel.readInt()) {
                        // This class's classLoader is passed so the row classes named in the
                        // parcel can be resolved.
                        add(parcel.readParcelable(MedicationEditScreenState::class.java.classLoader))
                    }
                } as List<DoseScheduleState>,
                parcel.readString()!!,
                parcel.readSerializable() as StringResource?,
                parcel.readString()!!,
                parcel.readSerializable() as StringResource?,
                if (parcel.readInt() != 0) PillState.CREATOR.createFromParcel(parcel) else null,
                EditState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            // This fills the array with nulls, as Parcelable.Creator.newArray expects.
            override fun newArray(size: Int) = arrayOfNulls<MedicationEditScreenState>(size)
        }
    }
}
