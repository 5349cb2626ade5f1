/*
 * Models the medication list screen as one of three states: loading, error, or content with tabs,
 * a selected tab, grouped medication rows and a HealthKit link state. Each state is made
 * Parcelable by hand. Content writes its tab count, each tab, the selected index and the HealthKit
 * enum name, and its CREATOR reads them back in that same order. SectionState writes its title and
 * row count, then hands each row to MedicationRowState's own writeToParcel and CREATOR, so the
 * field order in both classes must stay in step. Loading and Error each write one placeholder int,
 * which their creators consume before returning the singleton.
 */
package health.pattern.mobile.core.medication.screen

import android.os.Parcel
import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource

/**
 * Because this getter returns true and no subtype overrides it, Loading, Error and Content all
 * show the add-new button.
 */
sealed interface MedicationListScreenState : MedicationsScreenState {
    override val showAddNewButton: Boolean
        get() = true

    data class Content(
        val tabs: List<StringResource>,
        val selectedTabIndex: Int,
        val sections: List<SectionState> = emptyList(),
        val healthKitState: HealthKitState
    ) : MedicationListScreenState, Parcelable {
        /**
         * This enum is parceled by constant name, so renaming a constant stops older parcels that
         * carry the old name from being restored.
         */
        enum class HealthKitState {
            Unavailable, Available, Linked
        }

        data class SectionState(
            val title: StringResource,
            val medications: List<MedicationRowState>
        ) : Parcelable {

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<SectionState> =
                    object : Parcelable.Creator<SectionState> {
                        override fun createFromParcel(parcel: Parcel): SectionState {
                            val title = parcel.readSerializable() as StringResource
                            // The row count comes before the rows, and each row is read with
                            // MedicationRowState.CREATOR, so these reads consume exactly what
                            // writeToParcel wrote for this section.
                            val size = parcel.readInt()
                            val medications = ArrayList<MedicationRowState>(size)
                            for (i in 0 until size) {
                                medications.add(MedicationRowState.CREATOR.createFromParcel(parcel))
                            }
                            return SectionState(
                                title,
                                medications
                            )
                        }

                        override fun newArray(size: Int): Array<SectionState?> {
                            return arrayOfNulls(size)
                        }
                    }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(title)
                parcel.writeInt(medications.size)
                for (medication in medications) {
                    medication.writeToParcel(parcel, flags)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun createFromParcel(parcel: Parcel): Content {
                    val tabs = mutableListOf<StringResource>()
                    // The count is read once, when the range is built, and that many serialized
                    // tabs follow it; for example, two tabs with index 1 are stored as 2, tab,
                    // tab, 1, then the state name.
                    for (i in 0 until parcel.readInt()) {
                        tabs += parcel.readSerializable() as StringResource
                    }
                    val selectedTabIndex = parcel.readInt()
                    // valueOf throws if the stored name matches no current constant, and the !!
                    // fails if a null string was read.
                    val healthKitState = HealthKitState.valueOf(parcel.readString()!!)
                    return Content(
                        tabs = tabs,
                        selectedTabIndex = selectedTabIndex,
                        healthKitState = healthKitState
                    )
                }

                override fun newArray(size: Int): Array<Content?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        // Sections are not parceled; a restored instance starts with an empty list.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(tabs.size)
            for (tab in tabs) {
                parcel.writeSerializable(tab)
            }
            parcel.writeInt(selectedTabIndex)
            parcel.writeString(healthKitState.name)
        }
    }

    object Loading : MedicationListScreenState {

        @JvmField
        val CREATOR: Parcelable.Creator<Loading> = object : Parcelable.Creator<Loading> {
            override fun createFromParcel(parcel: Parcel): Loading {
                // Reading the placeholder int keeps the parcel position aligned with the single
                // int that writeToParcel wrote.
                parcel.readInt()
                return Loading
            }

            override fun newArray(size: Int): Array<Loading?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one placeholder int, which the creator reads and discards before it returns
            // the singleton.
            parcel.writeInt(1)
        }
    }

    object Error : MedicationListScreenState {

        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Consumes the placeholder int from writeToParcel so that later reads from the
                // same parcel start at the right position.
                parcel.readInt()
                return Error
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
