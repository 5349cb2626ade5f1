/*
 * Holds a mission's id, category and description, parcels the three strings by hand, and derives
 * an uncapitalized inline form of the description.
 */
package com.dranelio.pattern.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.extension.uncapitalizedPreservingAcronyms

data class Mission(
  override val id: String,
  override val category: String,
  override val description: String
) : health.pattern.mobile.core.model.mission.Mission, Parcelable {
  /**
   * Recomputed from description on each read and hidden from Jackson, so it never appears in JSON
   * output.
   */
  @get:JsonIgnore
  override val inlineDescription: String
    get() = description.uncapitalizedPreservingAcronyms()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // This write order must match the read order in createFromParcel, because parcel values are
    // read back by position.
    parcel.writeString(id)
    parcel.writeString(category)
    parcel.writeString(description)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Mission> {
      override fun createFromParcel(parcel: Parcel): Mission {
        return Mission(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<Mission?> {
        return arrayOfNulls(size)
      }
    }
  }
}
