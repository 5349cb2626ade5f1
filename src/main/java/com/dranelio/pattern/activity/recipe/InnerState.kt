/*
 * Holds recipe editing state and parcels it by hand. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, so a new field has to be written and read at the same
 * position.
 */
package com.dranelio.pattern.activity.recipe

import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.fragment.recipe.RecipeEditController
import com.dranelio.pattern.model.foodlogging.FoodLogEntry

data class InnerState(
    var mode: RecipeEditController.Mode,
    var dirty: Boolean,
    var href: String?,
    var name: String,
    var servings: String,
    var entries: List<FoodLogEntry>
) : Parcelable {
    /**
     * Mode, name and servings are asserted non-null, so a parcel holding null for any of them
     * throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(InnerState::class.java.classLoader)!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<FoodLogEntry>().apply {
            // Entries arrive as a count followed by that many entries, so a count of 2 runs
            // createFromParcel twice.
            repeat(parcel.readInt()) {
                FoodLogEntry.CREATOR.createFromParcel(parcel).let(::add)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mode, flags)
        // The Boolean is stored as 1 or 0 and read back as readInt() != 0.
        parcel.writeInt(if (dirty) 1 else 0)
        parcel.writeString(href)
        parcel.writeString(name)
        parcel.writeString(servings)
        parcel.writeInt(entries.size)
        entries.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InnerState> {
        override fun createFromParcel(parcel: Parcel): InnerState {
            return InnerState(parcel)
        }

        override fun newArray(size: Int): Array<InnerState?> {
            return arrayOfNulls(size)
        }
    }
}
