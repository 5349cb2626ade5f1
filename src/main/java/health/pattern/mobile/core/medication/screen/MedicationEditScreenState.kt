/*
 * Holds everything a medication edit screen shows and lets the user change, and flattens it into
 * an Android Parcel by hand. This covers picker options with their selected indices and expanded
 * flags, dose schedule rows, free-text fields with their errors, pill appearance, and which
 * actions are enabled. Each Parcelable class writes its fields in a fixed order in writeToParcel,
 * and its Parcel constructor reads them back in exactly that order, so any added, removed or
 * reordered field must be changed on both sides together. Lists carry a size prefix, booleans
 * travel as 0/1 ints, and nullable lists, the nullable set and the pill state are preceded by a
 * 0/1 presence flag. The enum travels as its name, PillState is nested inline, and schedule rows
 * go through writeParcelable so their concrete class is recorded.
 */
package health.pattern.mobile.core.medication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalTime

/**
 * Each selected index refers to a position in the matching values list, for example
 * frequencySelectedIndex into frequencyValues. The default arguments only serve Kotlin callers,
 * because the Parcel constructor reads every field explicitly.
 */
data class MedicationEditScreenState(
    val name: StringResource,
    val strengthPickerExpanded: Boolean = false,
    val strengthValues: List<StringResource>?,
    val strengthSelectedIndex: Int,
    val dosePickerExpanded: Boolean = false,
    val doseValues: List<StringResource>,
    val doseSelectedIndex: Int = 0,
    val frequencyPickerExpanded: Boolean = false,
    val frequencyValues: List<StringResource>,
    val frequencySelectedIndex: Int,
    val weekdayValues: List<StringResource>,
    val weekdaySelectedIndices: Set<Int>? = null,
    val scheduleValues: List<StringResource>,
    val doseSchedules: List<DoseScheduleState> = emptyList(),
    val instructions: String,
    val instructionsError: StringResource?,
    val reason: String = "",
    val reasonError: StringResource? = null,
    val pillState: PillState?,
    val editState: EditState,
    val canSave: Boolean,
    val canIgnore: Boolean = false,
    val canDiscontinue: Boolean,
    val canReactivate: Boolean = false,
) : MedicationsScreenState, Parcelable {
    /**
     * An edit screen never offers the add button, whatever the field values are.
     */
    override val showAddNewButton: Boolean
        get() = false

    /**
     * A schedule row is either a fixed Time or a DayPart with its own picker. Because the rows are
     * stored as this interface type, the outer state writes them with writeParcelable, which
     * records the concrete class so the right CREATOR rebuilds each row.
     */
    interface DoseScheduleState : Parcelable {
        val title: StringResource

        data class Time(
            override val title: StringResource,
            val time: StringResource,
            val timeValue: LocalTime? = null,
        ) : DoseScheduleState {
            /**
             * Reads the three values in the order writeToParcel writes them. A null timeValue
             * round-trips because writeSerializable accepts null and readSerializable returns it.
             */
            constructor(parcel: Parcel) : this(
                title = parcel.readSerializable() as StringResource,
                time = parcel.readSerializable() as StringResource,
                timeValue = parcel.readSerializable() as LocalTime?,
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(title)
                parcel.writeSerializable(time)
                parcel.writeSerializable(timeValue)
            }

            override fun describeContents(): Int = 0

            /**
             * Naming the companion CREATOR gives the JVM class a static CREATOR field, which
             * Parcel looks up by reflection when readParcelable restores a Time.
             */
            companion object CREATOR : Parcelable.Creator<Time> {
                override fun createFromParcel(parcel: Parcel): Time = Time(parcel)

                override fun newArray(size: Int): Array<Time?> = arrayOfNulls(size)
            }
        }

        data class DayPart(
            override val title: StringResource,
            val pickerExpanded: Boolean,
            val pickerSelectedIndex: Int,
            val time: StringResource?,
            val timeValue: LocalTime?,
        ) : DoseScheduleState {
            /**
             * The expanded flag comes back as true for any nonzero int, matching the 1 that
             * writeToParcel stores for true. Both time fields may be null and rely on
             * writeSerializable handling null.
             */
            constructor(parcel: Parcel) : this(
                title = parcel.readSerializable() as StringResource,
                pickerExpanded = parcel.readInt() != 0,
                pickerSelectedIndex = parcel.readInt(),
                time = parcel.readSerializable() as StringResource?,
                timeValue = parcel.readSerializable() as LocalTime?,
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(title)
                parcel.writeInt(if (pickerExpanded) 1 else 0)
                parcel.writeInt(pickerSelectedIndex)
                parcel.writeSerializable(time)
                parcel.writeSerializable(timeValue)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<DayPart> {
                override fun createFromParcel(parcel: Parcel): DayPart = DayPart(parcel)

                override fun newArray(size: Int): Array<DayPart?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Pill appearance: the two pickers for color and shape, each with its own options, selection
     * and expanded flag, plus the image and optional color being shown.
     */
    data class PillState(
        val image: ImageResource,
        val color: ColorResource?,
        val colorPickerExpanded: Boolean = false,
        val colorValues: List<StringResource>,
        val colorSelectedIndex: Int,
        val shapePickerExpanded: Boolean = false,
        val shapeValues: List<StringResource>,
        val shapeSelectedIndex: Int,
    ) : Parcelable {
        /**
         * Each list is read as a count followed by that many serializables. For example, three
         * colors arrive as 3, item, item, item, and buildList(3) collects them in their original
         * order.
         */
        constructor(parcel: Parcel) : this(
            image = parcel.readSerializable() as ImageResource,
            color = parcel.readSerializable() as ColorResource?,
            colorPickerExpanded = parcel.readInt() != 0,
            colorValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
            colorSelectedIndex = parcel.readInt(),
            shapePickerExpanded = parcel.readInt() != 0,
            shapeValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
            shapeSelectedIndex = parcel.readInt(),
        )

        /**
         * Writes the count before the items so the constructor knows how many serializables belong
         * to each list before the next int field begins.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(image)
            parcel.writeSerializable(color)
            parcel.writeInt(if (colorPickerExpanded) 1 else 0)
            parcel.writeInt(colorValues.size)
            colorValues.forEach { parcel.writeSerializable(it) }
            parcel.writeInt(colorSelectedIndex)
            parcel.writeInt(if (shapePickerExpanded) 1 else 0)
            parcel.writeInt(shapeValues.size)
            shapeValues.forEach { parcel.writeSerializable(it) }
            parcel.writeInt(shapeSelectedIndex)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PillState> {
            override fun createFromParcel(parcel: Parcel): PillState = PillState(parcel)

            override fun newArray(size: Int): Array<PillState?> = arrayOfNulls(size)
        }
    }

    /**
     * This enum is stored by name, so renaming a constant makes valueOf throw
     * IllegalArgumentException when reading a parcel written under the old name.
     */
    enum class EditState {
        All,
        ScheduleOnly,
        None,
    }

    /**
     * Must mirror writeToParcel field for field. For strengthValues, a leading 0 means null.
     * Otherwise a 1 follows, then the count and the items, so a two-item list reads as 1, 2, item,
     * item. weekdaySelectedIndices uses the same layout, but its items are plain ints. Schedule
     * rows use this class's loader so the nested row classes resolve. The non-null assertions on
     * readString hold because instructions, reason and the enum name are written as non-null
     * strings.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readSerializable() as StringResource,
        strengthPickerExpanded = parcel.readInt() != 0,
        strengthValues =
            if (parcel.readInt() == 0) null
            else parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
        strengthSelectedIndex = parcel.readInt(),
        dosePickerExpanded = parcel.readInt() != 0,
        doseValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
        doseSelectedIndex = parcel.readInt(),
        frequencyPickerExpanded = parcel.readInt() != 0,
        frequencyValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
        frequencySelectedIndex = parcel.readInt(),
        weekdayValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
        weekdaySelectedIndices =
            if (parcel.readInt() == 0) null
            else parcel.readInt().let { count -> buildSet(count) { repeat(count) { add(parcel.readInt()) } } },
        scheduleValues = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readSerializable() as StringResource) } } },
        doseSchedules = parcel.readInt().let { count -> buildList(count) { repeat(count) { add(parcel.readParcelable<DoseScheduleState>(MedicationEditScreenState::class.java.classLoader)!!) } } },
        instructions = parcel.readString()!!,
        instructionsError = parcel.readSerializable() as StringResource?,
        reason = parcel.readString()!!,
        reasonError = parcel.readSerializable() as StringResource?,
        pillState = if (parcel.readInt() == 0) null else PillState(parcel),
        editState = EditState.valueOf(parcel.readString()!!),
        canSave = parcel.readInt() != 0,
        canIgnore = parcel.readInt() != 0,
        canDiscontinue = parcel.readInt() != 0,
        canReactivate = parcel.readInt() != 0,
    )

    /**
     * Writes in the exact order the Parcel constructor reads. Each nullable value gets a presence
     * flag before its contents, so the reader can tell null apart from an empty list or set.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(name)
        parcel.writeInt(if (strengthPickerExpanded) 1 else 0)
        // The local copy lets the null check smart-cast to a non-null list for the size and loop
        // below.
        val strengthValues = strengthValues
        if (strengthValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(strengthValues.size)
            strengthValues.forEach { parcel.writeSerializable(it) }
        }
        parcel.writeInt(strengthSelectedIndex)
        parcel.writeInt(if (dosePickerExpanded) 1 else 0)
        parcel.writeInt(doseValues.size)
        doseValues.forEach { parcel.writeSerializable(it) }
        parcel.writeInt(doseSelectedIndex)
        parcel.writeInt(if (frequencyPickerExpanded) 1 else 0)
        parcel.writeInt(frequencyValues.size)
        frequencyValues.forEach { parcel.writeSerializable(it) }
        parcel.writeInt(frequencySelectedIndex)
        parcel.writeInt(weekdayValues.size)
        weekdayValues.forEach { parcel.writeSerializable(it) }
        val weekdaySelectedIndices = weekdaySelectedIndices
        if (weekdaySelectedIndices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(weekdaySelectedIndices.size)
            // Set iteration order decides the order of the ints, and reading them back into a set
            // makes that order irrelevant.
            weekdaySelectedIndices.forEach { parcel.writeInt(it) }
        }
        parcel.writeInt(scheduleValues.size)
        scheduleValues.forEach { parcel.writeSerializable(it) }
        parcel.writeInt(doseSchedules.size)
        // writeParcelable stores each row's class name ahead of its fields, which readParcelable
        // needs to choose between Time and DayPart.
        doseSchedules.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeString(instructions)
        parcel.writeSerializable(instructionsError)
        parcel.writeString(reason)
        parcel.writeSerializable(reasonError)
        val pillState = pillState
        if (pillState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // PillState is written inline without a class name, matching the direct
            // PillState(parcel) call that the constructor makes after reading the 1 flag.
            pillState.writeToParcel(parcel, flags)
        }
        // Stored as the constant's name rather than its ordinal, so reordering the enum's
        // constants does not change what a written parcel restores to.
        parcel.writeString(editState.name)
        parcel.writeInt(if (canSave) 1 else 0)
        parcel.writeInt(if (canIgnore) 1 else 0)
        parcel.writeInt(if (canDiscontinue) 1 else 0)
        parcel.writeInt(if (canReactivate) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The static CREATOR field lets Android rebuild a screen state from a parcel, for example when
     * saved state is restored.
     */
    companion object CREATOR : Parcelable.Creator<MedicationEditScreenState> {
        override fun createFromParcel(parcel: Parcel): MedicationEditScreenState = MedicationEditScreenState(parcel)

        override fun newArray(size: Int): Array<MedicationEditScreenState?> = arrayOfNulls(size)
    }
}
