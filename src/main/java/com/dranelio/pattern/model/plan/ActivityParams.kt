/*
 * Carries an activity's displayed and chartable nutrient names as Parcelable. Each list is written
 * with writeStringList and read back with createStringArrayList in the same order; Parcel stores a
 * null list as a null marker, so a null list comes back as null.
 */
package com.dranelio.pattern.model.plan

import android.os.Parcel
import android.os.Parcelable

data class ActivityParams(
    override val displayedNutrients: List<String>?,
    override val chartableNutrients: List<String>?
) : health.pattern.mobile.core.model.plan.ActivityParams, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(displayedNutrients)
        parcel.writeStringList(chartableNutrients)
    }

    companion object CREATOR : Parcelable.Creator<ActivityParams> {
        override fun createFromParcel(parcel: Parcel): ActivityParams {
            return ActivityParams(parcel)
        }

        override fun newArray(size: Int): Array<ActivityParams?> {
            return arrayOfNulls(size)
        }
    }

}
